/*
 * Turns an integer selection into a call on the captured MarketDetailViewModel. Kind picks the
 * tab, category, subcategory, image or sort handler.
 */
package co.brivedex.imis.feature.markets.ui;

import co.brivedex.imis.feature.markets.presentation.MarketDetailViewModel;

import kotlin.jvm.functions.Function1;

public final class MarketDetailIntCallback implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final MarketDetailViewModel viewModel;

    /**
     * The parameter order is viewModel, then kind.
     */
    public MarketDetailIntCallback(MarketDetailViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        // The value is unboxed before the switch, so a non-Integer throws ClassCastException and
        // null throws NullPointerException, whatever the kind.
        int index = ((Integer) value).intValue();
        switch (this.kind) {
            case 0:
                return MarketDetailRouteKt.selectTab(this.viewModel, index);
            case 1:
                return MarketDetailRouteKt.selectCategory(this.viewModel, index);
            case 2:
                return MarketDetailRouteKt.selectSubCategory(this.viewModel, index);
            case 3:
                return MarketDetailRouteKt.selectImage(this.viewModel, index);
            default:
                // Kind 4 and any higher value select sort.
                return MarketDetailRouteKt.selectSort(this.viewModel, index);
        }
    }
}
