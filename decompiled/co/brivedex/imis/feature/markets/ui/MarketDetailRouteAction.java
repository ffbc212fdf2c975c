/*
 * Acts on the captured d1_2 state: kind 0 calls showDialog, and any other kind calls
 * dismissDialog.
 */
package co.brivedex.imis.feature.markets.ui;

import g2.d1_2;

import kotlin.jvm.functions.Function0;

public final class MarketDetailRouteAction implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * The only captured value. Both branches pass it on unchanged.
     */
    public final d1_2 state;

    public MarketDetailRouteAction(d1_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MarketDetailRouteKt.showDialog(this.state);
            default:
                return MarketDetailRouteKt.dismissDialog(this.state);
        }
    }
}
