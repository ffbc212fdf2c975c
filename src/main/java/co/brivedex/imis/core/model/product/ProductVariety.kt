package co.brivedex.imis.core.model.product

/**
 * One selectable value of a variety attribute (a colour, a size ...), with its own prices, stock
 * and image. A product's varieties are listed flat; [attributeTitle] groups them on screen.
 */
data class ProductVariety(
    val attributeId: Int = 0,
    val attributeTitle: String = "",
    val value: String = "",
    val price: Long = 0L,
    val finalPrice: Long = 0L,
    val discount: Long = 0L,
    val existingNumber: Int = 0,
    val isAvailable: Boolean = existingNumber > 0,
    val imageUrl: String? = null,
)
