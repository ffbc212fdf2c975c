/*
 * Holds one cart entry with its product id, quantity, pricing, stock count and availability;
 * unlike CartProductSnapshot, price, finalPrice and discount must be given, while discountPercent,
 * marketTitle and boxPrice default to 0f, null and 0L.
 */
package co.brivedex.imis.feature.cart.domain.model

data class ValidatedCartItem(
    val productId: Int,
    val count: Int,
    val title: String?,
    val imageUrl: String?,
    val price: Long,
    val finalPrice: Long,
    val discount: Long,
    val discountPercent: Float = 0f,
    val existingNumber: Int,
    val isAvailable: Boolean,
    val varietyAttributeId: Int?,
    val varietyAttributeValue: String?,
    val unit: String?,
    val marketTitle: String? = null,
    val boxPrice: Long = 0L
)
