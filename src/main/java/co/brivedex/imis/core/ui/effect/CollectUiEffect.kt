/*
 * Ties collection of a view model's effect flow to the screen's lifecycle, restarting it as the
 * screen stops and starts.
 */
package co.brivedex.imis.core.ui.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects a view model's one-off effects while the screen is at least STARTED, so effects sent
 * while it is in the background wait (in a channel-backed flow) instead of being handled unseen.
 * [onEffect] may change between recompositions; the latest one handles each effect.
 */
@Composable
fun <E> CollectUiEffect(flow: Flow<E>, onEffect: suspend (E) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keeps the newest onEffect without restarting collection when the lambda changes.
    val currentOnEffect by rememberUpdatedState(onEffect)
    // Keyed on flow and owner, so a new flow or a new lifecycle owner cancels and restarts
    // collection.
    LaunchedEffect(flow, lifecycleOwner) {
        // Collection is cancelled when the lifecycle drops below STARTED and starts again when it
        // returns.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { currentOnEffect(it) }
        }
    }
}
