package co.brivedex.imis.feature.cart.domain.model

/**
 * Front-side cart line, kept together with its display fields
 * (image / title / price / discount / market).
 */
data class CartItem(
    val productId: Int,
    val count: Int,
    val varietyAttributeId: Int = 0,
    val varietyAttributeValue: String = "",
    val title: String? = null,
    val imageUrl: String? = null,
    val price: Long = 0L,
    val finalPrice: Long = 0L,
    val discount: Long = 0L,
    val discountPercent: Float = 0f,
    val marketTitle: String? = null,
    val unit: String? = null,
    /** Price of one box. */
    val boxPrice: Long = 0L,
)
