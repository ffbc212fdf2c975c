/*
 * Connects the order detail screen to its Hilt view model. It collects the state, starts loading
 * when the id changes and turns ShowError effects into snackbar messages. The screen itself gets
 * only state and plain callbacks.
 */
package co.brivedex.imis.feature.orders.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.orders.presentation.OrderDetailUiEffect
import co.brivedex.imis.feature.orders.presentation.OrderDetailViewModel

/** Loads order [orderId] and shows it; a failure shows in the screen with a retry and as a message. */
@Composable
fun OrderDetailRoute(
    orderId: Int,
    onNavigateToTracking: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val snackbar = LocalImisSnackbar.current
    // Keyed on orderId, so the load runs on first composition and again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(orderId) { viewModel.load(orderId) }
    // Errors surface twice: here as a one-off snackbar, and in the state as the error view with
    // retry.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is OrderDetailUiEffect.ShowError -> snackbar.show(effect.message)
        }
    }
    // Retry reloads the same id. The screen's tracking callback takes no argument, so the route
    // supplies its own orderId.
    OrderDetailScreen(
        state = state,
        onRetry = { viewModel.load(orderId) },
        onNavigateToTracking = { onNavigateToTracking(orderId) },
        onNavigateBack = onBack,
    )
}
