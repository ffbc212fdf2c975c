/*
 * Defers a call to one of two actionButtons composables by holding two Function0 callbacks and a
 * flag int until Compose invokes the result with a Composer and a changed mask. invoke() casts its
 * two arguments and returns whatever the chosen composable returns.
 */
package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.favorites.ui.FavoritesScreenKt;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A screenVariant of 0 calls CartScreenKt.actionButtons; every other value calls
 * FavoritesScreenKt.actionButtons. Both get onAction, onDismiss and changedFlags unchanged.
 */
public final class CartFavoritesScreenAdapter implements Function2 {
    // Picks which screen's composable invoke() calls.
    public final int screenVariant;
    public final Function0 onAction;
    public final Function0 onDismiss;
    public final int changedFlags;

    /**
     * screenVariant is taken last and is not checked. changedFlags is the mask captured here,
     * which is separate from the mask that invoke() receives as p1.
     */
    public CartFavoritesScreenAdapter(Function0 onAction, Function0 onDismiss, int changedFlags, int screenVariant) {
        this.screenVariant = screenVariant;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (screenVariant) {
            // Any nonzero variant, including a negative one, reaches this branch.
            default:
            {
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return FavoritesScreenKt.actionButtons(onAction, onDismiss, changedFlags, composer, changed);
            }
            case 0:
            {
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return CartScreenKt.actionButtons(onAction, onDismiss, changedFlags, composer, changed);
            }
        }
    }
}
