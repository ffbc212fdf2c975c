/*
 * Holds a boolean and one untyped object and, when called with a single argument, forwards them
 * either to the map picker result handler or to the home catalog navigation handler, as chosen by
 * the stored index.
 */
package co.brivedex.imis.feature.addresses.ui;

import co.brivedex.imis.feature.addresses.presentation.AddressMapPickerViewModel;
import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;

import j6.RouteEntry;
import j6.RouteStack;

import kotlin.jvm.functions.Function1;

public final class RouteCallback implements Function1 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int $switchingIndex;
    public final boolean mandatory;
    /**
     * Typed as Object because its real type depends on the index: an AddressMapPickerViewModel for
     * index 0 and a RouteStack for any other index.
     */
    public final Object result;

    public RouteCallback(boolean mandatory, Object result, int switchingIndex) {
        this.$switchingIndex = switchingIndex;
        this.mandatory = mandatory;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj) {
        switch ($switchingIndex) {
            case 0:
                {
                    // A result of the wrong type for the index surfaces as ClassCastException
                    // here, at call time rather than at construction.
                    AddressMapPickerViewModel model = (AddressMapPickerViewModel) result;
                    // The argument must be a non-null Boolean; null throws NullPointerException on
                    // unboxing.
                    boolean booleanValue = (Boolean) obj;
                    return AddressMapPickerRouteKt.onMapPickerResult(mandatory, model, booleanValue);
                }
            default:
                {
                    RouteStack routeStack = (RouteStack) result;
                    RouteEntry routeEntry = (RouteEntry) obj;
                    return HomeCatalogNavGraphKt.onHomeCatalogNavigate(mandatory, routeStack, routeEntry);
                }
        }
    }

}
