/*
 * Captures one value and, when invoke is called with a composer and changed flags, forwards it to
 * one of four composable bodies chosen by kind.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.core.model.market.Market;
import co.brivedex.imis.feature.markets.presentation.MarketsUiState;

import kotlin.jvm.functions.Function2;

public final class MarketDetailContentLambda implements Function2 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Its runtime type must match kind: String for 0, pe.c_2 for 1, Market for 2, and
     * MarketsUiState for 3 or more. A mismatch throws ClassCastException.
     */
    public final Object target;

    public MarketDetailContentLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument is unboxed from Integer, so null there throws NullPointerException.
        switch (this.kind) {
            case 0:
                return MarketDetailRouteKt.sectionTitle((String) this.target, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return MarketDetailRouteKt.sectionContent((pe.c_2) this.target, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return MarketDetailRouteKt.marketHeader((Market) this.target, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MarketsScreenKt.screenRestart((MarketsUiState) this.target, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
