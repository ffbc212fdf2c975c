package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.cart.presentation.CartUiState;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The two constructors differ only in argument order, and that order sets screenVariant.
 * (Function1, state) renders cartStateContent; (state, Function1) renders cartStateDetails.
 * Swapping the arguments at a call site changes which composable is shown.
 */
public final class CartStateScreenAdapter implements Function2 {
    // 0 for the constructor taking the callback first, 1 for the other.
    public final int screenVariant;
    public final CartUiState state;
    public final Function1 onAction;

    public CartStateScreenAdapter(Function1 onAction, CartUiState state) {
        this.screenVariant = 0;
        this.onAction = onAction;
        this.state = state;
    }

    public CartStateScreenAdapter(CartUiState state, Function1 onAction) {
        this.screenVariant = 1;
        this.state = state;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (screenVariant) {
            // Only 1 reaches this branch, since the constructors set nothing but 0 or 1.
            default:
            {
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return CartScreenKt.cartStateDetails(onAction, state, composer, changed);
            }
            case 0:
            {
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return CartScreenKt.cartStateContent(onAction, state, composer, changed);
            }
        }
    }
}
