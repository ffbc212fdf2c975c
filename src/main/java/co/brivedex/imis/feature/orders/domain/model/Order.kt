package co.brivedex.imis.feature.orders.domain.model

/** An order of the user; [createdAt] is "date time". The amounts are in the currency unit. */
data class Order(
    val id: Int,
    val code: String?,
    val status: String?,
    val statusLabel: String?,
    val orderStatusId: Int?,
    val addressSummary: String?,
    val createdAt: String?,
    val paymentMethod: String?,
    val sendingMethodTitle: String?,
    val trackingCode: String?,
    val userDescription: String?,
    val items: List<OrderItem>,
    val loadingCost: Long,
    val deliveryCost: Long,
    val totalDiscount: Long,
    val tax: Long,
    val payable: Long,
)

/** One line of an order; [finalPrice] is the unit price paid. */
data class OrderItem(
    val title: String?,
    val productId: Int?,
    val varietyAttributeValue: String?,
    val count: Int,
    val finalPrice: Long,
    val unit: String?,
)

/** Totals over the orders of some statuses. */
data class OrderSummary(
    val totalPayablePrice: Long,
    val totalDiscount: Long,
)
