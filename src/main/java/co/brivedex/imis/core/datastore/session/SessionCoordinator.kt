/*
 * Contract through which an unauthorized response ends the session and signals loginRequired to
 * its collectors.
 */
package co.brivedex.imis.core.datastore.session

import kotlinx.coroutines.flow.SharedFlow

interface SessionCoordinator {

    val loginRequired: SharedFlow<Unit>

    /**
     * Suspends until the session is cleared and the re-login signal is emitted; it returns Unit.
     */
    suspend fun onUnauthorized()
}
