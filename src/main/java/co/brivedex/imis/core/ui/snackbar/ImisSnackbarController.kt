/*
 * Wraps a SnackbarHostState and a coroutine scope so callers can post messages without suspending.
 * Each show call launches its own coroutine that clears the current snackbar and then shows the
 * new one.
 */
package co.brivedex.imis.core.ui.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows messages in the shell's snackbar host from anywhere, including non-suspending callbacks.
 * A new message replaces the one on screen instead of queueing behind it.
 */
class ImisSnackbarController(
    private val hostState: SnackbarHostState,
    private val scope: CoroutineScope,
) {
    fun show(message: String) = show(message, SnackbarDuration.Short)

    fun showLong(message: String) = show(message, SnackbarDuration.Long)

    private fun show(message: String, duration: SnackbarDuration) {
        // showSnackbar suspends until the snackbar goes away, so it runs in the scope instead of
        // holding up the caller.
        scope.launch {
            // Without this dismiss, the host state would hold the new message back until the
            // current one finished.
            hostState.currentSnackbarData?.dismiss()
            hostState.showSnackbar(message = message, duration = duration)
        }
    }
}

/** The shell's snackbar controller; MainShell provides it around every screen. */
val LocalImisSnackbar = staticCompositionLocalOf<ImisSnackbarController> {
    // Reading the local without a provider fails here, at composition time.
    error("LocalImisSnackbar is not provided; MainShell provides it")
}

/** A controller for [hostState], bound to the calling composition's scope. */
@Composable
fun rememberImisSnackbarController(hostState: SnackbarHostState): ImisSnackbarController {
    val scope = rememberCoroutineScope()
    // The controller is recreated only if the host state or the scope changes.
    return remember(hostState, scope) { ImisSnackbarController(hostState, scope) }
}
