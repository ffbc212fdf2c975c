package co.brivedex.imis.core.datastore.session

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implementation of session lifecycle coordination for the IMIS application.
 *
 * This coordinator centralizes reactions to unauthorized-session events
 * and exposes a single shared signal that multiple layers can react to.
 *
 * Primary responsibilities:
 * - Receiving unauthorized-session signals from lower layers
 * - Clearing locally stored session data when the session becomes invalid
 * - Emitting a re-login event for reactive observers
 *
 * Lifecycle notes:
 * - This class does not hold session data itself
 * - It delegates all persistence to SessionLocalDataSource
 *
 * Concurrency notes:
 * - Uses a Mutex to serialize session-clearing operations
 * - Only one session-invalidation operation runs at a time
 *
 * Event system notes:
 * - Uses a MutableSharedFlow that replays the last re-login signal to new collectors
 * - Exposes events through a read-only SharedFlow for observation
 *
 * Invariants:
 * - Exactly one re-login event is emitted per unauthorized invocation
 *
 * This class must remain:
 * - Free of UI navigation logic
 * - Focused only on session invalidation and event emission
 */
class DefaultSessionCoordinator @Inject constructor(
    private val sessionLocalDataSource: SessionLocalDataSource,
) : SessionCoordinator {

    private val mutex = Mutex()

    /**
     * With replay = 1, a collector that subscribes after an emission still receives the latest
     * signal. Emit suspends only when the 1 replay slot plus 5 extra slots are full for a slow
     * subscriber.
     */
    private val _loginRequired = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 5,
    )

    override val loginRequired: SharedFlow<Unit> = _loginRequired.asSharedFlow()

    override suspend fun onUnauthorized() {
        // Concurrent calls run one after another and each one clears and emits, so three calls
        // produce three signals.
        mutex.withLock {
            sessionLocalDataSource.clear()
            // Emitting after clear() lets observers see storage already emptied. A suspended emit
            // holds the lock and delays other callers.
            _loginRequired.emit(Unit)
        }
    }
}
