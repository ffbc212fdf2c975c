/*
 * Carries a cart product's display and pricing fields, each defaulting to null, so callers may
 * supply any subset.
 */
package co.brivedex.imis.feature.cart.domain.model

data class CartProductSnapshot(
    val title: String? = null,
    val imageUrl: String? = null,
    val price: Long? = null,
    val finalPrice: Long? = null,
    val discount: Long? = null,
    val discountPercent: Float? = null,
    val marketTitle: String? = null,
    val unit: String? = null,
    val boxPrice: Long? = null
)
