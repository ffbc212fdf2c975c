package co.brivedex.imis.core.model.product

/**
 * A product as the app shows and sells it. List endpoints fill only part of it and detail fills
 * the rest, so every field has a default.
 *
 * Prices are in the smallest currency unit. [price] is the price before discount and [finalPrice]
 * the one paid; [discount] is their difference as an amount and [discountPercent] as a percent.
 * [priceOverride], when present, changes how the price is shown and whether the product can be
 * bought (see PriceOverride).
 */
data class Product(
    val id: Int = 0,
    val title: String = "",
    val imageUrl: String? = null,
    val images: List<String> = emptyList(),
    val price: Long = 0L,
    val finalPrice: Long = 0L,
    val discount: Long = 0L,
    val discountPercent: Float = 0f,
    val priceOverride: PriceOverride? = null,
    val existingNumber: Int = 0,
    /** By default a product is available while it is in stock. */
    val isAvailable: Boolean = existingNumber > 0,
    val unit: String? = null,
    val boxPrice: Long = 0L,
    val countInBox: Double? = null,
    val boxUnit: String? = null,
    val briefDescription: String? = null,
    /** HTML. */
    val description: String = "",
    val tags: List<String> = emptyList(),
    val attributes: List<ProductAttribute> = emptyList(),
    val brandTitle: String? = null,
    val marketId: Int? = null,
    val marketTitle: String? = null,
    val marketLogoUrl: String? = null,
    val marketAddress: String? = null,
    val marketProductsCount: Int? = null,
    val marketRating: Float? = null,
    /** Whether the market takes orders now; while it is closed the cart cannot be changed here. */
    val isMarketOpen: Boolean = true,
    val varietyAttributes: List<ProductVariety> = emptyList(),
    val relatedProducts: List<Product> = emptyList(),
    val isBookmarked: Boolean = false,
    val enableComments: Boolean = false,
    val commentsCount: Int = 0,
    val enableFaqs: Boolean = false,
    /** Time left on the special offer when the product was loaded, in milliseconds; null without one. */
    val amazingEndMs: Long? = null,
    /** Whether the detail screen shows the list extras (brief description, box count and price). */
    val hasListExtraDetails: Boolean = false,
    val volumetricDiscountThresholds: List<VolumetricDiscountThreshold> = emptyList(),
)

/** One row of the product's features: a title and its value. */
data class ProductAttribute(
    val title: String = "",
    val value: String = "",
)
