/*
 * Captures one object and, on invoke, returns the result of one of five calls chosen by kind:
 * carousel current page, gallery page count, retry, refresh, or scroll to top.
 */
package co.brivedex.imis.feature.markets.ui;

import co.brivedex.imis.feature.markets.presentation.MarketDetailViewModel;
import co.brivedex.imis.feature.markets.presentation.MarketsViewModel;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class MarketsRouteSupplier implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Must be a g1.y_2 for kind 0, a List for 1, a MarketDetailViewModel for 2, a MarketsViewModel
     * for 3, and an o6.c_2 otherwise. A mismatch throws ClassCastException.
     */
    public final Object target;

    public MarketsRouteSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MarketsLocationScreenKt$MarketCarousel$1$1.currentPage((g1.y_2) this.target);
            case 1:
                return MarketDetailRouteKt.galleryPageCount((List) this.target);
            case 2:
                return MarketDetailRouteKt.onRetry((MarketDetailViewModel) this.target);
            case 3:
                return MarketsRouteKt.onRefresh((MarketsViewModel) this.target);
            default:
                return MarketsScreenKt.onScrollToTop((o6.c_2) this.target);
        }
    }
}
