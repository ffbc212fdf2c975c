/*
 * Binds a callback and a MarketGroup into a no-argument action that can be run later. Kind 0 uses
 * the location-screen handler, and any other kind uses the markets-screen handler.
 */
package co.brivedex.imis.feature.markets.ui;

import co.brivedex.imis.feature.markets.domain.model.MarketGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MarketGroupActionLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function1 callback;
    /**
     * Fixed at construction, so every call passes this same group to the handler.
     */
    public final MarketGroup group;

    public MarketGroupActionLambda(Function1 callback, MarketGroup group, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.group = group;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MarketsLocationScreenKt.onMarketGroupClick(this.callback, this.group);
            default:
                return MarketsScreenKt.onGroupClick(this.callback, this.group);
        }
    }
}
