/*
 * Hosts the club code scanner screen: it collects the view model's state for drawing, forwards
 * permission answers and back presses to the view model as events, and turns the view model's
 * one-off effects into a snackbar message or a call to onBack. The permission launcher serves both
 * the entry check and the screen's grant button, so either route reports through the same
 * CameraPermissionGranted or CameraPermissionDenied event.
 */
package co.brivedex.imis.feature.home.ui.club

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.home.presentation.ClubBarcodeScannerUiEffect
import co.brivedex.imis.feature.home.presentation.ClubBarcodeScannerUiEvent
import co.brivedex.imis.feature.home.presentation.ClubBarcodeScannerViewModel

/**
 * The club code scanner with its effects handled. Camera permission is asked on entry when not
 * held (scanning waits until it is granted); the answer goes to the view model. System back goes through BackClicked, which unwinds the
 * result and manual entry before leaving.
 */
@Composable
fun ClubBarcodeScannerRoute(
    onBack: () -> Unit,
    model: ClubBarcodeScannerViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        model.onEvent(
            if (granted) ClubBarcodeScannerUiEvent.CameraPermissionGranted
            else ClubBarcodeScannerUiEvent.CameraPermissionDenied,
        )
    }
    // Keyed on Unit, so the check runs once when the route enters composition; a permission
    // already held is reported at once, without showing the system dialog.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            model.onEvent(ClubBarcodeScannerUiEvent.CameraPermissionGranted)
        } else {
            permission.launch(Manifest.permission.CAMERA)
        }
    }
    // ShowError carries a string resource id, which is resolved here with the current context
    // before it reaches the snackbar.
    CollectUiEffect(model.effect) { effect ->
        when (effect) {
            is ClubBarcodeScannerUiEffect.ShowError -> snackbar.show(context.getString(effect.messageRes))
            ClubBarcodeScannerUiEffect.NavigateBack -> onBack()
        }
    }
    // This sends the same event as the top bar's arrow, so both kinds of back behave alike.
    BackHandler { model.onEvent(ClubBarcodeScannerUiEvent.BackClicked) }
    ClubBarcodeScannerScreen(
        state = state,
        onEvent = model::onEvent,
        onRequestPermission = { permission.launch(Manifest.permission.CAMERA) },
    )
}
