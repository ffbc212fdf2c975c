/*
 * User actions on the orders screen: switching tab, typing in the search field, and tapping an
 * order or its tracking.
 */
package co.brivedex.imis.feature.orders.presentation

sealed interface OrdersUiEvent {
    data class TabSelected(val tab: OrderTab) : OrdersUiEvent
    data class SearchQueryChanged(val query: String) : OrdersUiEvent
    data class OrderClicked(val orderId: Int) : OrdersUiEvent
    data class TrackingClicked(val orderId: Int) : OrdersUiEvent
}
