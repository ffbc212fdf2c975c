/*
 * Hands a single value to one of nine handlers, chosen by kind. Each handler also receives the
 * captured callback, and kind decides how the value is cast.
 */
package co.brivedex.imis.feature.markets.ui;

import co.brivedex.imis.feature.markets.domain.model.MarketGroup;

import kotlin.jvm.functions.Function1;

public final class MarketsLocationLambdaAdapter implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Forwarded to every handler. Argument order varies: the handlers for kinds 1 to 7 take the
     * value first.
     */
    public final Function1 callback;

    public MarketsLocationLambdaAdapter(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a MarketGroup, kinds 1 to 7 an Integer (the cast lets null through), and
        // 8 or more a String. Any other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return MarketsLocationScreenKt.onMarketGroupSelected(this.callback, (MarketGroup) value);
            case 1:
                return MarketsLocationScreenKt.onProvinceSelected((Integer) value, this.callback);
            case 2:
                return MarketsLocationScreenKt.onCitySelected((Integer) value, this.callback);
            case 3:
                return MarketsLocationScreenKt.onAreaSelected((Integer) value, this.callback);
            case 4:
                return MarketsLocationScreenKt.onCategorySelected((Integer) value, this.callback);
            case 5:
                return MarketsLocationScreenKt.onSortSelected((Integer) value, this.callback);
            case 6:
                return MarketsLocationScreenKt.onRadiusSelected((Integer) value, this.callback);
            case 7:
                return MarketsLocationScreenKt.onPageSelected((Integer) value, this.callback);
            default:
                // Kind 8 and any higher value reach the search query handler.
                return MarketsScreenKt.onSearchQueryChanged(this.callback, (String) value);
        }
    }
}
