package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.cart.presentation.CartUiState;

import cf.BinaryLambda;
import cf.c_2;

import g2.n_2;

/**
 * The two constructors differ only in argument order, and that order sets screenVariant. (c_2,
 * state) renders cartStateContent; (state, c_2) renders cartStateDetails. Swapping the arguments
 * at a call site changes which composable is shown.
 */
public final class CartStateScreenAdapter implements BinaryLambda {
    // 0 for the constructor taking the callback first, 1 for the other.
    public final int screenVariant;
    public final CartUiState state;
    public final c_2 onAction;

    public CartStateScreenAdapter(c_2 onAction, CartUiState state) {
        this.screenVariant = 0;
        this.onAction = onAction;
        this.state = state;
    }

    public CartStateScreenAdapter(CartUiState state, c_2 onAction) {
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
                n_2 composer = (n_2) p0;
                int intVersion = (Integer) p1;
                return CartScreenKt.cartStateDetails(onAction, state, composer, intVersion);
            }
            case 0:
            {
                n_2 composer = (n_2) p0;
                int intVersion = (Integer) p1;
                return CartScreenKt.cartStateContent(onAction, state, composer, intVersion);
            }
        }
    }
}
