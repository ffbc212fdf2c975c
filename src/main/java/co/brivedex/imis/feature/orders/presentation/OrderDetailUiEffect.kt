package co.brivedex.imis.feature.orders.presentation

/**
 * One-off side effects for the order detail flow.
 */
sealed interface OrderDetailUiEffect {
    /**
     * Sent together with the error field in state, so the message reaches both.
     */
    data class ShowError(val message: String) : OrderDetailUiEffect
}
