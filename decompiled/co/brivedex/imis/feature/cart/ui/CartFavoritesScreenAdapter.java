package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.favorites.ui.FavoritesScreenKt;

import cf.ActionCallback;
import cf.BinaryLambda;

import g2.n_2;

/**
 * A screenVariant of 0 calls CartScreenKt.actionButtons; every other value calls
 * FavoritesScreenKt.actionButtons. Both get onAction, onDismiss and flags unchanged.
 */
public final class CartFavoritesScreenAdapter implements BinaryLambda {
    // Picks which screen's composable invoke() calls.
    public final int screenVariant;
public final ActionCallback onAction;
    public final ActionCallback onDismiss;
    public final int flags;

    public CartFavoritesScreenAdapter(ActionCallback onAction, ActionCallback onDismiss, int flags, int screenVariant) {
        this.screenVariant = screenVariant;
    this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (screenVariant) {
            default:
            {
                n_2 composer = (n_2) p0;
                // Unboxing p1 means a null second argument throws NullPointerException.
                int intVersion = (Integer) p1;
                return FavoritesScreenKt.actionButtons(onAction, onDismiss, flags, composer, intVersion);
            }
            case 0:
            {
                n_2 composer = (n_2) p0;
                int intVersion = (Integer) p1;
                return CartScreenKt.actionButtons(onAction, onDismiss, flags, composer, intVersion);
            }
        }
    }
}
