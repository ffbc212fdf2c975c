package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.cart.domain.model.CartItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Argument order picks the action, as in CartStateScreenAdapter. (item, onAction) gives
 * decrementOrRemoveItem; (onAction, item) gives incrementItem.
 */
public final class CartItemAction implements Function0 {
    // 0 for the constructor taking the callback first, 1 for the other.
    public final int actionVariant;
    public final CartItem item;
    public final Function1 onAction;

    public CartItemAction(CartItem item, Function1 onAction) {
        this.actionVariant = 1;
        this.item = item;
        this.onAction = onAction;
    }

    public CartItemAction(Function1 onAction, CartItem item) {
        this.actionVariant = 0;
        this.onAction = onAction;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (actionVariant) {
            // Only actionVariant 1 reaches this branch, since the constructors set nothing but 0
            // or 1.
            default:
            {
                return CartScreenKt.decrementOrRemoveItem(onAction, item);
            }
            case 0:
            {
                return CartScreenKt.incrementItem(onAction, item);
            }
        }
    }
}
