/*
 * Reads the device's latitude and longitude from the platform LocationManager for a caller that
 * suspends until it is known. currentLocation first checks permission, then keeps the enabled GPS
 * and network providers, and prefers the newest cached fix among them. Only when neither has a
 * cached fix does it wait for one fresh update from the first enabled provider, bounded by a
 * timeout. That wait turns the listener callback into a coroutine and unregisters the listener
 * when the wait is cancelled or times out.
 */
package co.brivedex.imis.core.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A plain coordinate pair in degrees, kept apart from the platform Location type.
 */
data class DeviceLocation(val lat: Double, val lng: Double)

/**
 * The device's position from the platform's location service: the last known fix, else the next
 * one within [currentLocation]'s timeout. Without a location permission or any provider, null.
 */
class DeviceLocationProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    suspend fun currentLocation(timeoutMs: Long = DEFAULT_TIMEOUT_MS): DeviceLocation? {
        if (!hasPermission()) return null
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        // The order matters: GPS is asked for the fresh fix before network. A provider whose check
        // throws counts as disabled.
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) }
        // The newest fix by time wins; for example, a network fix at time 2000 beats a GPS fix at
        // 1000. A lookup that throws is skipped.
        val lastKnown = providers.mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
        // On timeout this gives null rather than throwing. With no enabled provider it returns
        // null at once, without waiting.
        val location = lastKnown ?: providers.firstOrNull()?.let { provider ->
            withTimeoutOrNull(timeoutMs) { nextFix(manager, provider) }
        }
        return location?.let { DeviceLocation(it.latitude, it.longitude) }
    }

    /**
     * Either fine or coarse location permission is enough.
     */
    private fun hasPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    @Suppress("MissingPermission")
    private suspend fun nextFix(manager: LocationManager, provider: String): Location? =
        suspendCancellableCoroutine { continuation ->
            val listener = LocationListener { location ->
                if (continuation.isActive) continuation.resume(location)
            }
            // The callback arrives on the main looper. The isActive check keeps a late update from
            // resuming a continuation that is already cancelled.
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
            // withTimeoutOrNull cancels this coroutine when time runs out, which runs this handler
            // and stops the pending update.
            continuation.invokeOnCancellation { manager.removeUpdates(listener) }
        }

    private companion object {
        /**
         * Five seconds, used only when the caller passes no timeout.
         */
        const val DEFAULT_TIMEOUT_MS = 5_000L
    }
}
