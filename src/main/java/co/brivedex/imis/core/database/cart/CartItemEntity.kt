/*
 * Room row for one cart line. It stores the chosen count next to a snapshot of the product's
 * title, image, prices and discount.
 */
package co.brivedex.imis.core.database.cart

import androidx.room.Entity

/** One cart line; a product appears once per variety attribute and value. */
@Entity(
    tableName = "cart_items",
    primaryKeys = ["productId", "varietyAttributeId", "varietyAttributeValue"],
)
/**
 * varietyAttributeValue is part of the key, so the same product with two values is stored as two
 * rows.
 */
data class CartItemEntity(
    val productId: Int,
    val count: Int,
    val varietyAttributeId: Int,
    val varietyAttributeValue: String,
    val title: String?,
    val imageUrl: String?,
    val price: Long,
    val finalPrice: Long,
    val discount: Long,
    val discountPercent: Float,
    val marketTitle: String?,
    val unit: String?,
    val boxPrice: Long,
)
