/*
 * Asks for location permission once a flag turns on and reports a single yes or no. It first
 * checks whether the fine or coarse permission is already held. It launches the system request
 * only when neither is held, so callers get the same callback whether or not a dialog appears.
 */
package co.brivedex.imis.feature.addresses.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

private val LOCATION_PERMISSIONS =
    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * Once [enabled] turns true: [onResult] with true when a location permission is held, else the
 * system asks and [onResult] gets whether either one was granted.
 */
@Composable
fun AddressLocationPermissionEffect(enabled: Boolean, onResult: (Boolean) -> Unit) {
    val context = LocalContext.current
    // Keeps the latest callback so that neither the launcher result nor the effect calls a stale
    // lambda from an earlier composition.
    val currentOnResult by rememberUpdatedState(onResult)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        currentOnResult(grants.values.any { it })
    }
    LaunchedEffect(enabled) {
        if (!enabled) return@LaunchedEffect
        val held = LOCATION_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (held) currentOnResult(true) else launcher.launch(LOCATION_PERMISSIONS)
    }
}
