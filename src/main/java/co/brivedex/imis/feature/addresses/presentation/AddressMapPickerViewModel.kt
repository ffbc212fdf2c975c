/*
 * Holds the map picker's target point as a state flow that starts out null. The route calls start
 * once with the opening coordinates. After that, each camera move overwrites the point, and a
 * device-location request overwrites it later, once the provider returns a fix.
 */
package co.brivedex.imis.feature.addresses.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.location.DeviceLocation
import co.brivedex.imis.core.location.DeviceLocationProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The point under the map picker's centre pin: the opening point, then where the user moved the map or the device is. */
@HiltViewModel
class AddressMapPickerViewModel @Inject constructor(
    private val deviceLocationProvider: DeviceLocationProvider,
) : ViewModel() {

    /**
     * Null means start has not run yet, and start relies on that to set the opening point only
     * once.
     */
    private val _target = MutableStateFlow<DeviceLocation?>(null)
    val target = _target.asStateFlow()

    /** Only the first call sets the point, so a recomposition does not undo the user's moves. */
    fun start(lat: Double, lng: Double) {
        if (_target.value == null) _target.value = DeviceLocation(lat, lng)
    }

    fun onCameraMoved(lat: Double, lng: Double) {
        _target.value = DeviceLocation(lat, lng)
    }

    /** Without a fix the point stays where it is. */
    fun moveToDeviceLocation() {
        viewModelScope.launch { deviceLocationProvider.currentLocation()?.let { _target.value = it } }
    }
}
