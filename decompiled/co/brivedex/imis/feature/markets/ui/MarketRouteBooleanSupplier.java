/*
 * Reports whether a list should load more. Kind picks the check from the comments, product
 * comments or product questions screen, and the answer is boxed as a Boolean.
 */
package co.brivedex.imis.feature.markets.ui;

import co.brivedex.imis.feature.productdetail.ui.ProductCommentsScreenKt;
import co.brivedex.imis.feature.productdetail.ui.ProductQuestionsScreenKt;

import g2.w2_2;

import kotlin.jvm.functions.Function0;

public final class MarketRouteBooleanSupplier implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * The list state and screen state are passed together to whichever check kind selects.
     */
    public final g1.y_2 listState;
    public final w2_2 state;

    public MarketRouteBooleanSupplier(g1.y_2 listState, w2_2 state, int kind) {
        this.kind = kind;
        this.listState = listState;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        boolean result;
        // Each branch only assigns result, so the single Boolean.valueOf below boxes all three
        // outcomes.
        switch (this.kind) {
            case 0:
                result = MarketCommentsRouteKt.shouldLoadMore(this.listState, this.state);
                break;
            case 1:
                result = ProductCommentsScreenKt.shouldLoadMore(this.listState, this.state);
                break;
            default:
                // Kind 2 and above use the questions screen's check.
                result = ProductQuestionsScreenKt.shouldLoadMore(this.listState, this.state);
                break;
        }
        return Boolean.valueOf(result);
    }
}
