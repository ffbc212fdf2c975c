/*
 * Captures every argument of the address map picker so that a call with a Composer and an Integer
 * can re-run either the route or its content with the same coordinates, callbacks, view model and
 * flag ints. Index 0 re-runs the route and every other index re-runs the content; both targets
 * receive the identical argument list in the same order.
 */
package co.brivedex.imis.feature.addresses.ui;

import co.brivedex.imis.feature.addresses.presentation.AddressMapPickerViewModel;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MapPickerLambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int $switchingIndex;
    /**
     * The coordinates are final primitive doubles, so one instance always re-runs with the
     * position it was built with; a different position needs a new instance.
     */
    public final double latitude;
    public final double longitude;
    /**
     * Both callbacks and the view model are held by reference and forwarded as they are, so the
     * targets see the same objects on each re-run.
     */
    public final Function2 onLocationSelected;
    public final Function0 onBack;
    public final AddressMapPickerViewModel viewModel;
    public final int changedFlags;
    public final int defaultFlags;

    public MapPickerLambda(double latitude, double longitude, Function2 onLocationSelected, Function0 onBack, AddressMapPickerViewModel viewModel, int changedFlags, int defaultFlags, int switchingIndex) {
        this.$switchingIndex = switchingIndex;
        this.latitude = latitude;
        this.longitude = longitude;
        this.onLocationSelected = onLocationSelected;
        this.onBack = onBack;
        this.viewModel = viewModel;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch ($switchingIndex) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // obj2 must be a non-null Integer; unboxing null throws NullPointerException
                    // before either restart function is reached.
                    int intValue = (Integer) obj2;
                    return AddressMapPickerRouteKt.mapPickerRouteRestart(latitude, longitude, onLocationSelected, onBack, viewModel, changedFlags, defaultFlags, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return AddressMapPickerRouteKt.mapPickerContentRestart(latitude, longitude, onLocationSelected, onBack, viewModel, changedFlags, defaultFlags, composer, intValue);
                }
        }
    }
}
