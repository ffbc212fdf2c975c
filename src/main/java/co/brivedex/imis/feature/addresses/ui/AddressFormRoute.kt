/*
 * Connects the address form view model to its screen and to navigation. Loading runs once for each
 * addressId. For a new address with a map key set, the permission effect asks once and, when
 * granted, sends UseDeviceLocation. The map picker's result comes back through this entry's saved
 * state handle as a packed string, which is unpacked, cleared and forwarded as LocationPicked.
 * Effects become a long snackbar or the onSaved callback.
 */
package co.brivedex.imis.feature.addresses.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.addresses.presentation.AddressFormUiEffect
import co.brivedex.imis.feature.addresses.presentation.AddressFormUiEvent
import co.brivedex.imis.feature.addresses.presentation.AddressFormViewModel

/**
 * The address form for a new address ([addressId] null) or an edit. A point the map picker left in
 * [backStackEntry] is taken once; a new address starts from the device location when allowed.
 */
@Composable
fun AddressFormRoute(
    addressId: Int?,
    backStackEntry: NavBackStackEntry,
    onSaved: () -> Unit,
    onBack: () -> Unit,
    onOpenMapPicker: (Double?, Double?) -> Unit,
    neshanApiKey: String,
    viewModel: AddressFormViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val snackbar = LocalImisSnackbar.current
    LaunchedEffect(addressId) { viewModel.onEvent(AddressFormUiEvent.Load(addressId)) }
    AddressLocationPermissionEffect(enabled = neshanApiKey.isNotBlank() && addressId == null) { granted ->
        if (granted) viewModel.onEvent(AddressFormUiEvent.UseDeviceLocation)
    }
    val handle = backStackEntry.savedStateHandle
    val picked by handle.getStateFlow<String?>(MapPickerResult.KEY, null).collectAsState()
    LaunchedEffect(picked) {
        MapPickerResult.unpack(picked)?.let { (lat, lng) ->
            handle[MapPickerResult.KEY] = null
            viewModel.onEvent(AddressFormUiEvent.LocationPicked(lat, lng))
        }
    }
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is AddressFormUiEffect.ShowError -> snackbar.showLong(effect.message)
            AddressFormUiEffect.SavedSuccessfully -> onSaved()
        }
    }
    AddressFormScreen(state, viewModel::onEvent, onBack, onOpenMapPicker = { onOpenMapPicker(state.lat, state.lng) })
}
