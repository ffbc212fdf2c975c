/*
 * Kotlinx-serialization shapes for the catalog's brand, product-group, product-detail and bookmark
 * calls. Almost every field is nullable with a null default, so a missing key decodes as null
 * instead of failing. Only the ids of brands, attribute definitions and product details are
 * required. Snake_case JSON names come from @SerialName on most classes, and from the property
 * names themselves on CategorySearchRequestDto. Prices are Long amounts, and product details and
 * variety details share CatalogProductFullPriceDto for their full prices.
 */
package co.brivedex.imis.feature.catalog.data.remote.dto

import co.brivedex.imis.core.network.dto.PriceOverrideDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only page is required, and perPage defaults to 20. Kotlinx-serialization leaves out properties
 * that still hold their defaults unless the Json instance enables encodeDefaults, so that setting
 * decides whether per_page and search are sent.
 */
@Serializable
data class BrandListRequestDto(
    val page: Int,
    @SerialName("per_page") val perPage: Int = 20,
    val search: String? = null,
)

/**
 * Both fields are optional, so a body without brands or pagination still decodes, with those
 * fields left null.
 */
@Serializable
data class BrandListResponseDto(
    val brands: List<BrandDto>? = null,
    val pagination: PaginationDto? = null,
)

/**
 * Only id is required. A brand with no title decodes with title null, which the domain Brand,
 * whose title is non-null, cannot hold as is.
 */
@Serializable
data class BrandDto(
    val id: Int,
    val title: String? = null,
    val logo: String? = null,
    val cover: String? = null,
    @SerialName("products_count") val productsCount: Int? = null,
    val description: String? = null,
)

/** [search] is matched against group names; parent 0 is the root. */
@Serializable
data class CategorySearchRequestDto(
    val search: String = "",
    val per_page: Int,
    val page: Int,
    val status: Int,
    val depth: Int = 1,
    val with_products: Int,
    val parent_id: Int,
    val with_attributes: Int = 0,
    val paginate: Int = 0,
)

/**
 * There is only one top-level field, so any groups the reply returns must arrive inside
 * parentGroup, through its children or allChildren.
 */
@Serializable
data class CategorySearchResponseDto(
    @SerialName("parent_group") val parentGroup: CategoryDto? = null,
)

/**
 * Recursive through children and allChildren, so one reply can hold a nested tree. Even id is
 * optional, so an entry without an id still decodes. The counts stay null when absent, which lets
 * zero be told apart from unknown.
 */
@Serializable
data class CategoryDto(
    val id: Int? = null,
    val name: String? = null,
    val title: String? = null,
    val cover: String? = null,
    val image: String? = null,
    @SerialName("parent_id") val parentId: Int? = null,
    val children: List<CategoryDto>? = null,
    @SerialName("all_children") val allChildren: List<CategoryDto>? = null,
    @SerialName("direct_children_count") val directChildrenCount: Int? = null,
    @SerialName("direct_products_count") val directProductsCount: Int? = null,
    @SerialName("products_count") val productsCount: Int? = null,
    @SerialName("direct_markets_count") val directMarketsCount: Int? = null,
    @SerialName("markets_count") val marketsCount: Int? = null,
    val attributes: List<ProductAttributeDefDto>? = null,
)

/**
 * Values are plain strings, the same type AttributeFilterItemDto carries in a search request.
 */
@Serializable
data class ProductAttributeDefDto(
    val id: Int,
    val name: String? = null,
    val values: List<String>? = null,
)

@Serializable
data class CatalogProductDetailRequestDto(
    @SerialName("product_id") val productId: Int,
)

@Serializable
data class CatalogProductDetailResponseDto(
    val product: CatalogProductDetailDto? = null,
)

/**
 * The list mapper also builds this type from a ProductListItemDto. It leaves price and isAvailable
 * null there, because the list item has neither field.
 */
@Serializable
data class CatalogProductDetailDto(
    val id: Int,
    val name: String? = null,
    val cover: String? = null,
    val price: Long? = null,
    @SerialName("full_price") val fullPrice: CatalogProductFullPriceDto? = null,
    @SerialName("existing_number") val existingNumber: Int? = null,
    @SerialName("is_available") val isAvailable: Boolean? = null,
    @SerialName("count_unit") val countUnit: CountUnitDto? = null,
    val market: MarketRefDto? = null,
    @SerialName("variety_attributes") val varietyAttributes: List<CatalogVarietyGroupDto>? = null,
    @SerialName("price_override") val priceOverride: PriceOverrideDto? = null,
)

@Serializable
data class CountUnitDto(
    val title: String? = null,
    val name: String? = null,
) {
    // Takes a non-blank title first, then a non-blank name, and otherwise returns null. For
    // example, title " " with name "kg" gives "kg", and two blank values give null.
    fun displayTitle(): String? = title?.takeIf { it.isNotBlank() } ?: name?.takeIf { it.isNotBlank() }
}

/**
 * Every amount is optional and nothing here picks which one is shown. discountPercent is the only
 * Float; all the others are Long.
 */
@Serializable
data class CatalogProductFullPriceDto(
    @SerialName("sale_price") val salePrice: Long? = null,
    @SerialName("base_price") val basePrice: Long? = null,
    val price: Long? = null,
    @SerialName("sale_price_with_tax_and_discount") val salePriceWithTaxAndDiscount: Long? = null,
    val discount: Long? = null,
    @SerialName("discount_percent") val discountPercent: Float? = null,
)

/**
 * A group ties one attribute id and name to its list of details.
 */
@Serializable
data class CatalogVarietyGroupDto(
    @SerialName("attribute_id") val attributeId: Int? = null,
    @SerialName("attribute_name") val attributeName: String? = null,
    val details: List<CatalogVarietyDetailDto>? = null,
)

/**
 * Each detail has its own stock, full price, plain and discounted price, availability and image,
 * so these can differ from choice to choice within one group.
 */
@Serializable
data class CatalogVarietyDetailDto(
    @SerialName("attribute_id") val attributeId: Int? = null,
    val value: String? = null,
    @SerialName("existing_number") val existingNumber: Int? = null,
    @SerialName("full_price") val fullPrice: CatalogProductFullPriceDto? = null,
    val price: Long? = null,
    @SerialName("price_with_discount") val priceWithDiscount: Long? = null,
    @SerialName("is_available") val isAvailable: Boolean? = null,
    val image: String? = null,
)

/**
 * A reply without is_bookmarked decodes as null, so the caller must pick a value for that case.
 */
@Serializable
data class BookmarkToggleDto(
    @SerialName("is_bookmarked") val isBookmarked: Boolean? = null,
)
