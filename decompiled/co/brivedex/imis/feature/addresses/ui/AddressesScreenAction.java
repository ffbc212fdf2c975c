/*
 * Packs a callback and a NavState into a no-argument function whose invoke hands both, unchanged,
 * to one of three static handlers picked by the index fixed at construction: the addresses handler
 * for index 0 and the favorites handlers otherwise.
 */
package co.brivedex.imis.feature.addresses.ui;

import co.brivedex.imis.feature.favorites.ui.FavoritesScreenKt;

import g2.NavState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AddressesScreenAction implements Function0 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int $switchingIndex;
    public final Function1 callback;
    public final NavState state;

    public AddressesScreenAction(Function1 callback, NavState state, int switchingIndex) {
        $switchingIndex = switchingIndex;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Index 1 goes to the favorites action, and any other value, negatives included, falls to
        // the favorites confirm handler.
        switch ($switchingIndex) {
            case 0:
                return AddressesScreenKt.onAddressesStateAction(callback, state);
            case 1:
                return FavoritesScreenKt.onFavoritesStateAction(callback, state);
            default:
                return FavoritesScreenKt.onFavoritesStateConfirm(callback, state);
        }
    }
}
