package co.brivedex.imis.feature.orders.presentation

/** The two lists of the orders screen, each with the order statuses it shows. */
enum class OrderTab(val statusIds: List<Int>) {
    /** Registered, being prepared, sent. */
    ACTIVE(listOf(1, 2, 3)),

    /** Delivered, cancelled. */
    PREVIOUS(listOf(4, 5)),
}
