/*
 * Stores the arguments of a composable call so it can be replayed. invoke takes a composer and
 * changed flags and forwards them, together with the stored values, to a location prompt, order
 * tab or cart totals restart.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.orders.presentation.OrderTab;
import co.brivedex.imis.feature.orders.ui.OrdersScreenKt;
import co.brivedex.imis.feature.payment.domain.model.CartTotals;
import co.brivedex.imis.feature.payment.ui.PaymentScreenKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the captured arguments for one of three restart calls. The type of target follows kind: a
 * Function0 for 0, an OrderTab for 1, a CartTotals for 2 and above.
 */
public final class MarketsComposableLambda implements Function2 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Object target;
    /**
     * Goes first for kinds 0 and 1, but second, after the totals, for kind 2.
     */
    public final boolean flag;
    public final Modifier modifier;
    /**
     * Forwarded unchanged as the first int argument of each restart. It is separate from the
     * changed value passed to invoke.
     */
    public final int changedFlags;
    /**
     * Forwarded unchanged as the second int argument of each restart.
     */
    public final int defaultFlags;

    /**
     * Fixes kind at 2, so this constructor always produces a cart totals restart.
     */
    public MarketsComposableLambda(CartTotals totals, boolean flag, Modifier modifier, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.target = totals;
        this.flag = flag;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any kind other than 0 or 1 takes the cart totals branch.
        switch (this.kind) {
            case 0:
                return MarketsLocationScreenKt.locationPromptRestart(this.flag, (Function0) this.target, this.modifier, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return OrdersScreenKt.orderTabRestart(this.flag, (OrderTab) this.target, this.modifier, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return PaymentScreenKt.cartTotalsRestart((CartTotals) this.target, this.flag, this.modifier, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Meant for kinds 0 and 1. Passing 2 or more works only if target is a CartTotals.
     */
    public MarketsComposableLambda(boolean flag, Object target, Modifier modifier, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
