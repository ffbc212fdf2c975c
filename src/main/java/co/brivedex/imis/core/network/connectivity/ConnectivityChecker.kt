/*
 * Answers whether the device currently has a network that claims internet access, by walking from
 * the system ConnectivityManager to the active network's capabilities.
 */
package co.brivedex.imis.core.network.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ConnectivityChecker @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /**
     * True when the active network reports internet capability. It does not prove the server is
     * reachable.
     */
    fun isCurrentlyOnline(): Boolean {
        // Any missing step (no service, no active network, no capabilities) counts as offline.
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
