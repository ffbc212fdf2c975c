/*
 * Stores the arguments for one of two restartable composables and replays them on invoke with a
 * composer and changed flags. Kind 0 is a market item, and kind 1 is startup content.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.core.model.market.Market;
import co.brivedex.imis.feature.startup.ui.StartupScreenKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MarketsScreenContentLambda implements Function2 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Holds the Market for kind 0 and the first String for kind 1.
     */
    public final Object first;
    /**
     * Passed second to the market item call, but fifth, after the modifier, to the startup call.
     */
    public final boolean flag;
    /**
     * Holds the first action for kind 0 and the second String for kind 1.
     */
    public final Object second;
    /**
     * Holds the second action for kind 0 and a p3.k_2 for kind 1.
     */
    public final Object third;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Kind 0: the two actions go into second and third, and both are read back as Function0.
     */
    public MarketsScreenContentLambda(Market market, boolean flag, Function0 firstAction, Function0 secondAction, Modifier modifier, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.first = market;
        this.flag = flag;
        this.second = firstAction;
        this.third = secondAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind is fixed by whichever constructor ran, so each branch's casts match the fields that
        // constructor set.
        switch (this.kind) {
            case 0:
                return MarketsScreenKt.marketItemRestart((Market) this.first, this.flag, (Function0) this.second, (Function0) this.third, this.modifier, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return StartupScreenKt.startupContentRestart((String) this.first, (String) this.second, (p3.k_2) this.third, this.modifier, this.flag, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Fixes kind at 1. The flag follows the modifier here, which is where the startup call expects
     * it.
     */
    public MarketsScreenContentLambda(String firstText, String secondText, p3.k_2 destination, Modifier modifier, boolean flag, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.first = firstText;
        this.second = secondText;
        this.third = destination;
        this.modifier = modifier;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
