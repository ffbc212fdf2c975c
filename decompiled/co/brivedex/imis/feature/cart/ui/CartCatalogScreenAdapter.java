/*
 * Wraps a deferred call to one of two buttonContent composables as a Function2 that Compose runs
 * with a Composer and a changed mask. The constructor stores an action, a modifier, two flag ints
 * and a variant number. invoke() reads the variant on each call and forwards the rest unchanged.
 * Every field is final, so the same instance can be invoked repeatedly with identical captured
 * values.
 */
package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.catalog.ui.CatalogScreenKt;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A screenVariant of 0 calls the cart buttonContent; other values call the catalog one. Both
 * screens receive the captured values in declaration order.
 */
public final class CartCatalogScreenAdapter implements Function2 {
    // Picks which screen's composable invoke() calls.
    public final int screenVariant;
    public final Function0 action;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The variant is taken last and not checked, so negative values also select the catalog
     * screen.
     */
    public CartCatalogScreenAdapter(Function0 action, Modifier modifier, int changedFlags, int defaultFlags, int screenVariant) {
        this.screenVariant = screenVariant;
        this.action = action;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (screenVariant) {
            default:
            {
                Composer composer = (Composer) p0;
                // This changed mask comes from the caller on each invocation, separate from
                // changedFlags, which was fixed at construction.
                int changed = (Integer) p1;
                return CatalogScreenKt.buttonContent(action, modifier, changedFlags, defaultFlags, composer, changed);
            }
            case 0:
            {
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return CartScreenKt.buttonContent(action, modifier, changedFlags, defaultFlags, composer, changed);
            }
        }
    }
}
