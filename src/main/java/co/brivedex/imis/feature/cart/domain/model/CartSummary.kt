package co.brivedex.imis.feature.cart.domain.model

/**
 * Aggregate of the cart.
 *
 * [totalCount] is the total item count. [productCounts]
 * maps each product id to its individual quantity.
 */
data class CartSummary(
    val totalCount: Int,
    val productCounts: Map<Int, Int>
)
