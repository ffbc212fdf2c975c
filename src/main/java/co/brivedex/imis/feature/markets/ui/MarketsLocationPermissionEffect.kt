package co.brivedex.imis.feature.markets.ui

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
 * While [enabled], asks once for the location permission; [onResult] gets whether either is
 * granted (at once when it already is).
 */
@Composable
fun MarketsLocationPermissionEffect(enabled: Boolean, onResult: (Boolean) -> Unit) {
    val context = LocalContext.current
    val currentOnResult by rememberUpdatedState(onResult)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        currentOnResult(grants.values.any { it })
    }
    LaunchedEffect(enabled) {
        if (!enabled) return@LaunchedEffect
        val granted = LOCATION_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) currentOnResult(true) else launcher.launch(LOCATION_PERMISSIONS)
    }
}
