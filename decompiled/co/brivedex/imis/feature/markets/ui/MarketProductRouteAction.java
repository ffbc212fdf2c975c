/*
 * Binds a callback and a MarketProduct into a no-argument action. Kind picks the
 * MarketDetailRouteKt handler: product click, add to cart, increase or decrease quantity, remove
 * from cart, or toggle favourite.
 */
package co.brivedex.imis.feature.markets.ui;

import co.brivedex.imis.feature.markets.domain.model.MarketProduct;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MarketProductRouteAction implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function1 callback;
    /**
     * Every call passes this same product, so a different product needs a new action.
     */
    public final MarketProduct product;

    public MarketProductRouteAction(Function1 callback, MarketProduct product, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.product = product;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 each map to one handler. Kind 5 and any other value reach onToggleFavorite.
        switch (this.kind) {
            case 0:
                return MarketDetailRouteKt.onProductClick(this.callback, this.product);
            case 1:
                return MarketDetailRouteKt.onAddToCart(this.callback, this.product);
            case 2:
                return MarketDetailRouteKt.onIncreaseQuantity(this.callback, this.product);
            case 3:
                return MarketDetailRouteKt.onDecreaseQuantity(this.callback, this.product);
            case 4:
                return MarketDetailRouteKt.onRemoveFromCart(this.callback, this.product);
            default:
                return MarketDetailRouteKt.onToggleFavorite(this.callback, this.product);
        }
    }
}
