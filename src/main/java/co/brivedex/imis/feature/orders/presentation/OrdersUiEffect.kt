/*
 * One-off navigation requests from the orders list, each carrying the target order's id.
 */
package co.brivedex.imis.feature.orders.presentation

sealed interface OrdersUiEffect {
    data class NavigateToOrderDetail(val orderId: Int) : OrdersUiEffect
    data class NavigateToOrderTracking(val orderId: Int) : OrdersUiEffect
}
