package co.brivedex.imis.feature.cart.domain.model

/**
 * Priced cart: the validated items together with the cart's totals.
 */
data class CartDetails(
    val items: List<ValidatedCartItem>,
    val totalPrice: Long,
    val totalDiscount: Long,
    val totalTax: Long,
    val loadingCost: Long,
    val deliveryCost: Long,
    val payable: Long,
    val totalCount: Int,
    /** Discount code applied to the cart, or null when there is none. */
    val discountCode: String? = null,
)
