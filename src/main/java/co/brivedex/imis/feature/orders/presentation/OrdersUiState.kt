package co.brivedex.imis.feature.orders.presentation

/** [searchQuery] is what the field shows; [pagingSearchQuery] the debounced query the lists use. */
data class OrdersUiState(
    val tab: OrderTab = OrderTab.ACTIVE,
    val searchQuery: String = "",
    val pagingSearchQuery: String = "",
    val activeTotalPayablePrice: Long = 0L,
    val activeTotalDiscount: Long = 0L,
    val previousTotalPayablePrice: Long = 0L,
    val previousTotalDiscount: Long = 0L,
)
