/*
 * Connects the orders screen to its Hilt view model. It collects the UI state and both paged
 * lists, turns the view model's one-time navigation effects into calls to the route's callbacks,
 * and sends every screen event back through viewModel::onEvent.
 */
package co.brivedex.imis.feature.orders.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.feature.orders.presentation.OrdersUiEffect
import co.brivedex.imis.feature.orders.presentation.OrdersViewModel

/** The orders list with the view model's navigation effects handled. */
@Composable
fun OrdersRoute(
    onOpenDetail: (Int) -> Unit,
    onOpenTracking: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: OrdersViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Both paged flows are collected whatever the tab, so each list keeps its loaded pages while
    // the user switches tabs.
    val activeOrders = viewModel.activeOrders.collectAsLazyPagingItems()
    val previousOrders = viewModel.previousOrders.collectAsLazyPagingItems()
    // Each effect is a one-time event, handled when it arrives and not stored in the state.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is OrdersUiEffect.NavigateToOrderDetail -> onOpenDetail(effect.orderId)
            is OrdersUiEffect.NavigateToOrderTracking -> onOpenTracking(effect.orderId)
        }
    }
    // Back goes straight to onBack, not through the view model.
    OrdersScreen(
        state = state,
        activeOrders = activeOrders,
        previousOrders = previousOrders,
        onEvent = viewModel::onEvent,
        onNavigateBack = onBack,
    )
}
