/*
 * Pairs a callback with a state object. On invoke it passes both to a share, comments, track-order
 * or order-click handler, chosen by kind.
 */
package co.brivedex.imis.feature.markets.ui;

import co.brivedex.imis.feature.orders.ui.OrderDetailRouteKt;
import co.brivedex.imis.feature.orders.ui.OrderTrackingRouteKt;

import g2.d1_2;
import g2.w2_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MarketOrderRouteAction implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Declared as w2_2, yet the first constructor stores a d1_2 here, so d1_2 must be assignable
     * to w2_2.
     */
    public final w2_2 state;
    public final Function1 callback;

    /**
     * Always sets kind 2, so instances built here run onTrackOrder.
     */
    public MarketOrderRouteAction(Function1 callback, d1_2 state) {
        this.kind = 2;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MarketDetailRouteKt.onShareClick(this.callback, this.state);
            case 1:
                return MarketDetailRouteKt.onCommentsClick(this.callback, this.state);
            case 2:
                return OrderDetailRouteKt.onTrackOrder(this.callback, this.state);
            default:
                // Kind 3 and any higher value reach onOrderClick.
                return OrderTrackingRouteKt.onOrderClick(this.callback, this.state);
        }
    }

    /**
     * General constructor that takes an explicit kind.
     */
    public MarketOrderRouteAction(Function1 callback, w2_2 state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }
}
