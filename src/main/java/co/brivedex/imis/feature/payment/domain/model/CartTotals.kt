package co.brivedex.imis.feature.payment.domain.model

/** The invoice of the cart as it will be paid, after any discount code. */
data class CartTotals(
    val totalPrice: Long,
    val totalDiscount: Long,
    val totalTax: Long,
    val loadingCost: Long,
    val payable: Long,
    val totalCount: Int,
)
