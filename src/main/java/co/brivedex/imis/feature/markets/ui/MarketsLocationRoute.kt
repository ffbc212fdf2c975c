/*
 * Drives the markets map route and its "my location" flow. Tapping the location button tells the
 * view model a request has begun and then turns on the permission effect. The effect's answer goes
 * to onLocationPermissionResult, which either cancels the request or passes it to
 * requestMarketsLocation to check the device's location service. Pan effects are kept in
 * remembered state and handed to the screen, which moves the map camera. Navigation, error and
 * message effects are handled at once.
 */
package co.brivedex.imis.feature.markets.ui

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.location.LocationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.addresses.ui.AddressLocationPermissionEffect
import co.brivedex.imis.feature.markets.presentation.MarketsLocationUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketsLocationUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketsLocationViewModel

/**
 * The markets map. "My location" asks for the permission, then for a fix when the device's
 * location is on, else shows the location-disabled sheet.
 */
@Composable
fun MarketsLocationRoute(
    onOpenMarket: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: MarketsLocationViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    // Holds the latest PanMap effect so the map keeps its target across recompositions. Each new
    // effect replaces the last, and its token is what restarts the camera move in MarketsMap.
    var pan by remember { mutableStateOf<MarketsLocationUiEffect.PanMap?>(null) }
    // This flag is true only between the button tap and the permission answer, and it is what
    // switches AddressLocationPermissionEffect on. It is set back to false on the answer, so the
    // next tap can ask again.
    var requestingLocation by remember { mutableStateOf(false) }
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is MarketsLocationUiEffect.PanMap -> pan = effect
            is MarketsLocationUiEffect.NavigateToMarket -> onOpenMarket(effect.marketId)
            is MarketsLocationUiEffect.ShowError ->
                snackbar.showLong(effect.message.ifBlank { context.getString(R.string.net_request_failed) })
            is MarketsLocationUiEffect.ShowMessage -> snackbar.show(context.getString(effect.messageResId))
        }
    }
    // The flag is cleared before the answer is handled, so the effect is off again whether
    // permission was granted or refused.
    AddressLocationPermissionEffect(enabled = requestingLocation) { granted ->
        requestingLocation = false
        onLocationPermissionResult(context, viewModel, granted)
    }
    MarketsLocationScreen(
        state = state,
        pan = pan,
        onEvent = viewModel::onEvent,
        onMyLocation = {
            viewModel.onEvent(MarketsLocationUiEvent.BeginUserLocationRequest)
            requestingLocation = true
        },
        onOpenLocationSettings = {
            viewModel.onEvent(MarketsLocationUiEvent.DismissLocationDisabledSheet)
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        },
        onBack = onBack,
    )
}

/**
 * A granted permission goes on to the location-service check. A refusal sends
 * UserLocationRequestCancelled, which ends the request that BeginUserLocationRequest started.
 */
internal fun onLocationPermissionResult(context: Context, viewModel: MarketsLocationViewModel, granted: Boolean) {
    if (granted) requestMarketsLocation(viewModel, context)
    else viewModel.onEvent(MarketsLocationUiEvent.UserLocationRequestCancelled)
}

internal fun requestMarketsLocation(viewModel: MarketsLocationViewModel, context: Context) {
    // getSystemService can return null. A null manager is treated like location being off, so the
    // user gets the location-disabled sheet instead of a request for a fix.
    val manager = context.getSystemService(LocationManager::class.java)
    viewModel.onEvent(
        if (manager != null && LocationManagerCompat.isLocationEnabled(manager)) MarketsLocationUiEvent.RequestUserLocation
        else MarketsLocationUiEvent.ShowLocationDisabledSheet,
    )
}
