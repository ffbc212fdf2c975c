/*
 * Hosts the map picker and defines how its result travels back. The view model holds the centre
 * point, and the route shows the initial coordinates until start has run. MapPickerResult turns a
 * point into a comma-joined string for the saved state handle and back again.
 */
package co.brivedex.imis.feature.addresses.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.ui.component.NeshanMapPickerScreen
import co.brivedex.imis.feature.addresses.presentation.AddressMapPickerViewModel

/** The point the map picker hands back to the previous entry under "picked_location". */
object MapPickerResult {
    const val KEY = "picked_location"

    fun pack(lat: Double, lng: Double): String = "$lat,$lng"

    fun unpack(value: String?): Pair<Double, Double>? {
        // Parts that do not parse are dropped before counting, so the result is non-null only when
        // exactly two numbers remain. For example, "35.7,51.4" gives 35.7 to 51.4, while null or
        // "35.7" gives null.
        val parts = value?.split(',')?.mapNotNull { it.toDoubleOrNull() } ?: return null
        return if (parts.size == 2) parts[0] to parts[1] else null
    }
}

/** Picks the point under the map's centre; "my location" asks for the permission first. */
@Composable
fun AddressMapPickerRoute(
    initialLatitude: Double,
    initialLongitude: Double,
    onLocationPicked: (Double, Double) -> Unit,
    onBack: () -> Unit,
    viewModel: AddressMapPickerViewModel = hiltViewModel(),
) {
    LaunchedEffect(Unit) { viewModel.start(initialLatitude, initialLongitude) }
    val target by viewModel.target.collectAsState()
    // This flag is saveable, so a pending my-location request survives recreation. The callback
    // resets it to false, so the next tap can turn it true again and restart the permission
    // effect.
    var locate by rememberSaveable { mutableStateOf(false) }
    AddressLocationPermissionEffect(enabled = locate) { granted ->
        locate = false
        if (granted) viewModel.moveToDeviceLocation()
    }
    val lat = target?.lat ?: initialLatitude
    val lng = target?.lng ?: initialLongitude
    NeshanMapPickerScreen(
        latitude = lat,
        longitude = lng,
        onCameraMoved = viewModel::onCameraMoved,
        onConfirm = { onLocationPicked(lat, lng) },
        onMyLocation = { locate = true },
        onBack = onBack,
    )
}
