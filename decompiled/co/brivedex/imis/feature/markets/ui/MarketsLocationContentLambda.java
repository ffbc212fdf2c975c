/*
 * Captures two actions, a modifier and two int flags. On invoke it forwards them, with the
 * composer and changed value, to the location actions restart for kind 0 or to the preorder bottom
 * actions for any other kind.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.preorder.ui.PreorderScreenKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MarketsLocationContentLambda implements Function2 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Always passed as the first of the two actions in both calls.
     */
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Modifier modifier;
    /**
     * Stored at construction and forwarded untouched. The changed argument of invoke is a separate
     * value.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public MarketsLocationContentLambda(Function0 firstAction, Function0 secondAction, Modifier modifier, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both branches take the same arguments in the same order, so only kind decides which one
        // runs.
        switch (this.kind) {
            case 0:
                return MarketsLocationScreenKt.locationActionsRestart(this.firstAction, this.secondAction, this.modifier, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return PreorderScreenKt.invokeBottomActions(this.firstAction, this.secondAction, this.modifier, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
