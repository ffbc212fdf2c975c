/*
 * Describes the JSON the product page sends and receives, with snake_case keys mapped through
 * SerialName. Response types make almost every field nullable with a null default, so a missing
 * key decodes to null and the repository picks the fallback; only record ids are required. Request
 * types have no defaults, so every field is always written. ProductDetailDto carries fields also
 * found in catalog DTOs, which the repository reuses for its mapping.
 */
package co.brivedex.imis.feature.productdetail.data.remote.dto

import co.brivedex.imis.core.network.dto.PriceOverrideDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductFullPriceDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogVarietyGroupDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CountUnitDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductListItemDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the details call; every request type here uses the same product_id key.
 */
@Serializable
data class ProductDetailRequestDto(
    @SerialName("product_id") val productId: Int,
)

/**
 * The product key may be absent or null; the repository passes it to mapOrEmptyBody rather than
 * decoding failing on it.
 */
@Serializable
data class ProductDetailResponseDto(
    val product: ProductDetailDto? = null,
)

/** The product page's full product: the catalog's detail fields plus the page's own. */
@Serializable
data class ProductDetailDto(
    val id: Int,
    val name: String? = null,
    val cover: String? = null,
    val images: List<String>? = null,
    val price: Long? = null,
    @SerialName("full_price") val fullPrice: CatalogProductFullPriceDto? = null,
    @SerialName("existing_number") val existingNumber: Int? = null,
    @SerialName("is_available") val isAvailable: Boolean? = null,
    @SerialName("count_unit") val countUnit: CountUnitDto? = null,
    @SerialName("box_price") val boxPrice: Long? = null,
    @SerialName("count_in_box") val countInBox: Double? = null,
    @SerialName("box_unit") val boxUnit: String? = null,
    @SerialName("brief_description") val briefDescription: String? = null,
    /** HTML. */
    val description: String? = null,
    val tags: List<String>? = null,
    val attributes: List<ProductAttributeDto>? = null,
    @SerialName("brand_title") val brandTitle: String? = null,
    val market: ProductMarketDto? = null,
    @SerialName("variety_attributes") val varietyAttributes: List<CatalogVarietyGroupDto>? = null,
    @SerialName("price_override") val priceOverride: PriceOverrideDto? = null,
    @SerialName("related_products") val relatedProducts: List<ProductListItemDto>? = null,
    @SerialName("is_bookmarked") val isBookmarked: Boolean? = null,
    @SerialName("enable_comments") val enableComments: Boolean? = null,
    @SerialName("comments_count") val commentsCount: Int? = null,
    @SerialName("enable_faqs") val enableFaqs: Boolean? = null,
    /** Seconds left on the special offer; null without one. */
    @SerialName("amazing_remaining_seconds") val amazingRemainingSeconds: Long? = null,
    @SerialName("has_list_extra_details") val hasListExtraDetails: Boolean? = null,
    @SerialName("volumetric_discounts") val volumetricDiscounts: List<VolumetricDiscountDto>? = null,
)

/**
 * One row of the features list; the repository turns a missing title or value into empty text.
 */
@Serializable
data class ProductAttributeDto(
    val title: String? = null,
    val value: String? = null,
)

/**
 * The seller block. The repository keeps id and title for the catalog mapping and copies logo,
 * address, rating, product count and the open flag onto Product. A missing open flag is treated as
 * open.
 */
@Serializable
data class ProductMarketDto(
    val id: Int? = null,
    val title: String? = null,
    val logo: String? = null,
    val address: String? = null,
    val rating: Float? = null,
    @SerialName("products_count") val productsCount: Int? = null,
    @SerialName("is_open") val isOpen: Boolean? = null,
)

/**
 * A quantity band and its discount, kept as strings and passed unchanged into
 * VolumetricDiscountThreshold; missing parts become empty text.
 */
@Serializable
data class VolumetricDiscountDto(
    val from: String? = null,
    val to: String? = null,
    @SerialName("discount_percent") val discountPercent: String? = null,
)

/**
 * Paging body for comments and questions; the repository always sends a per_page of 10.
 */
@Serializable
data class ProductPageRequestDto(
    @SerialName("product_id") val productId: Int,
    val page: Int,
    @SerialName("per_page") val perPage: Int,
)

@Serializable
data class ProductCommentsResponseDto(
    val comments: List<ProductCommentDto>? = null,
)

/**
 * Id has no default, so a comment without one fails decoding of the whole response; the repository
 * turns a missing score into 0.
 */
@Serializable
data class ProductCommentDto(
    val id: Int,
    val score: Int? = null,
    val title: String? = null,
    val comment: String? = null,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)

@Serializable
data class ProductFaqsResponseDto(
    val faqs: List<ProductFaqDto>? = null,
)

/**
 * As with comments, id is required while question and answer may be missing.
 */
@Serializable
data class ProductFaqDto(
    val id: Int,
    val question: String? = null,
    val answer: String? = null,
)

/**
 * Every field is required in the body; the only score check shown is SendCommentUiState.canSend,
 * which demands more than zero.
 */
@Serializable
data class SendProductCommentRequestDto(
    @SerialName("product_id") val productId: Int,
    val score: Int,
    val title: String,
    val comment: String,
    val anonymous: Boolean,
)

@Serializable
data class SendProductFaqRequestDto(
    @SerialName("product_id") val productId: Int,
    val question: String,
)
