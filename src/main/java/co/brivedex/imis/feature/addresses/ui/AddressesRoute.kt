/*
 * Connects the addresses list to its view model and to a refresh signal that other screens can
 * raise. A refresh is a boolean flag in an entry's saved state handle: requestAddressesRefresh
 * sets it to true, and AddressesRefreshEffect resets it to false before calling onRefresh. The
 * route turns the list's effects into navigation callbacks or snackbars.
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
import co.brivedex.imis.feature.addresses.presentation.AddressesUiEffect
import co.brivedex.imis.feature.addresses.presentation.AddressesUiEvent
import co.brivedex.imis.feature.addresses.presentation.AddressesViewModel

private const val ADDRESSES_REFRESH_KEY = "addresses_refresh"

/** Asks the screen of [entry] (the addresses list, checkout) to load the addresses again. */
fun requestAddressesRefresh(entry: NavBackStackEntry) {
    // The flag is read through a state flow, which skips equal values, so two requests before the
    // effect runs cause only one load.
    entry.savedStateHandle[ADDRESSES_REFRESH_KEY] = true
}

/** Runs [onRefresh] once for each [requestAddressesRefresh] on [entry]. */
@Composable
fun AddressesRefreshEffect(entry: NavBackStackEntry, onRefresh: () -> Unit) {
    val requested by entry.savedStateHandle.getStateFlow(ADDRESSES_REFRESH_KEY, false).collectAsState()
    LaunchedEffect(requested) {
        if (requested) {
            // The flag is reset first. The effect then restarts with false and does nothing, and a
            // later true starts a fresh load.
            entry.savedStateHandle[ADDRESSES_REFRESH_KEY] = false
            onRefresh()
        }
    }
}

@Composable
fun AddressesRoute(
    onAddNew: () -> Unit,
    onEdit: (Int) -> Unit,
    onBack: () -> Unit,
    neshanApiKey: String,
    backStackEntry: NavBackStackEntry,
    viewModel: AddressesViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val snackbar = LocalImisSnackbar.current
    // This route sends Load only when a refresh is requested on backStackEntry.
    AddressesRefreshEffect(backStackEntry) { viewModel.onEvent(AddressesUiEvent.Load) }
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            AddressesUiEffect.NavigateToAddressForm -> onAddNew()
            is AddressesUiEffect.NavigateToEditForm -> onEdit(effect.addressId)
            // This route hands no selection back; checkout picks addresses in its own sheet.
            is AddressesUiEffect.AddressSelected -> Unit
            is AddressesUiEffect.ShowError -> snackbar.showLong(effect.message)
            is AddressesUiEffect.ShowMessage -> snackbar.show(effect.message)
        }
    }
    AddressesScreen(state, viewModel::onEvent, onBack, neshanApiKey)
}
