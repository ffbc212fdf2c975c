/*
 * Wraps one of three actionsContent composables (cart, markets location or profile) as a
 * Function3, called with a scope object, a Composer and a changed mask. Both Function0 callbacks
 * are captured at construction and passed in the same order to each screen.
 */
package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.markets.ui.MarketsLocationScreenKt;
import co.brivedex.imis.feature.profile.ui.ProfileScreenKt;

import e1.s_2;
import e1.u0_2;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class CartRouteAdapter implements Function3 {
    // Picks which screen's composable invoke() calls.
    public final int page;
    public final Function0 onSelect;
    public final Function0 onBack;

    public CartRouteAdapter(Function0 onSelect, Function0 onBack, int page) {
        this.page = page;
        this.onSelect = onSelect;
        this.onBack = onBack;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // Page 0 casts p0 to u0_2 and the other pages cast it to s_2. The caller must supply the
        // type that matches the page, or the cast throws ClassCastException.
        switch (page) {
            // Every page other than 0 or 1, including negatives, renders the profile actions.
            default:
            {
                s_2 columnScope = (s_2) p0;
                Composer composer = (Composer) p1;
                int changed = (Integer) p2;
                return ProfileScreenKt.actionsContent(onSelect, onBack, columnScope, composer, changed);
            }
            case 1:
            {
                s_2 columnScope = (s_2) p0;
                Composer composer = (Composer) p1;
                int changed = (Integer) p2;
                return MarketsLocationScreenKt.actionsContent(onSelect, onBack, columnScope, composer, changed);
            }
            case 0:
            {
                u0_2 boxScope = (u0_2) p0;
                Composer composer = (Composer) p1;
                int changed = (Integer) p2;
                return CartScreenKt.actionsContent(onSelect, onBack, boxScope, composer, changed);
            }
        }
    }
}
