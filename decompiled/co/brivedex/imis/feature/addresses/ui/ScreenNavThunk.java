/*
 * Turns one NavState into a no-argument action that, when run, passes it to one of five static
 * handlers for the addresses, favorites and contact-us screens, picked by the index fixed at
 * construction.
 */
package co.brivedex.imis.feature.addresses.ui;

import co.brivedex.imis.feature.favorites.ui.FavoritesScreenKt;
import co.brivedex.imis.feature.support.ui.ContactUsRouteKt;

import g2.NavState;

import kotlin.jvm.functions.Function0;

public final class ScreenNavThunk implements Function0 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int $switchingIndex;
    public final NavState navState;

    public ScreenNavThunk(NavState navState, int switchingIndex) {
        this.$switchingIndex = switchingIndex;
        this.navState = navState;
    }

    @Override
    public final Object invoke() {
        switch ($switchingIndex) {
            case 0:
                return AddressesScreenKt.resetAddressesState(navState);
            case 1:
                return FavoritesScreenKt.resetFavoritesState(navState);
            case 2:
                return FavoritesScreenKt.toggleFavoritesState(navState);
            case 3:
                return ContactUsRouteKt.collapseMenu(navState);
            // Index 4 and any value outside 0 to 3, negatives included, end up toggling the menu.
            default:
                return ContactUsRouteKt.toggleMenu(navState);
        }
    }
}
