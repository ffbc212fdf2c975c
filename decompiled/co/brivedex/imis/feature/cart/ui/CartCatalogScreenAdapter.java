package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.catalog.ui.CatalogScreenKt;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A screenVariant of 0 calls the cart buttonContent; other values call the catalog one. The field
 * page holds the Function0 and callback holds an int. Both screens receive them in
 * declaration order.
 */
public final class CartCatalogScreenAdapter implements Function2 {
    // Picks which screen's composable invoke() calls.
    public final int screenVariant;
    public final Function0 page;
    public final Modifier state;
    public final int callback;
    public final int pageSize;

    public CartCatalogScreenAdapter(Function0 page, Modifier state, int callback, int pageSize, int screenVariant) {
        this.screenVariant = screenVariant;
        this.page = page;
        this.state = state;
        this.callback = callback;
        this.pageSize = pageSize;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (screenVariant) {
            default:
            {
                Composer composer = (Composer) p0;
                // A null p1 throws NullPointerException on unboxing.
                int intVersion = (Integer) p1;
                return CatalogScreenKt.buttonContent(page, state, callback, pageSize, composer, intVersion);
            }
            case 0:
            {
                Composer composer = (Composer) p0;
                int intVersion = (Integer) p1;
                return CartScreenKt.buttonContent(page, state, callback, pageSize, composer, intVersion);
            }
        }
    }
}
