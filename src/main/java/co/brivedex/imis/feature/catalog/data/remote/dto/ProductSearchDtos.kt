/*
 * Request and response shapes for the product search call. The request's basic_filters groups the
 * optional filters. Each id filter is a ProductFilterValueDto that names a field number, a mode
 * and a filter_type string. The price filter is a bare list of Longs, and attributes go by id with
 * string values. Where no @SerialName is given, the property names are the JSON keys themselves.
 * The response carries a page of ProductListItemDto plus PaginationDto page numbers.
 */
package co.brivedex.imis.feature.catalog.data.remote.dto

import co.brivedex.imis.core.network.dto.PriceOverrideDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only page and limit are required. The flag fields are Ints rather than Booleans, and is_priority
 * stays null unless it is set. Whether defaulted fields such as the empty query reach the wire
 * depends on the Json encodeDefaults setting.
 */
@Serializable
data class ProductSearchRequestDto(
    val page: Int,
    val limit: Int,
    val query: String = "",
    val with_paginate_products: Int = 1,
    val is_in_currency: Int = 1,
    val sort_by: String? = null,
    val sort_order: String? = null,
    val basic_filters: ProductBasicFiltersDto? = null,
    val is_priority: Int? = null,
)

/**
 * Every filter is nullable with a null default, so an unset filter is null rather than an empty
 * list.
 */
@Serializable
data class ProductBasicFiltersDto(
    val brand_ids: ProductFilterValueDto? = null,
    val sub_category_ids: ProductFilterValueDto? = null,
    val market_ids: ProductFilterValueDto? = null,
    val product_tag_ids: ProductFilterValueDto? = null,
    val price_filter: ProductPriceFilterDto? = null,
    val inline_filters: ProductFilterBooleanDto? = null,
    val attribute_filter: AttributeFilterWrapperDto? = null,
)

/**
 * All four fields are required, so a filter cannot be built without a mode and a filter_type.
 */
@Serializable
data class ProductFilterValueDto(
    val field: Int,
    val mode: String,
    val values: List<Int>,
    val filter_type: String,
)

/**
 * Every field has a default, so ProductFilterBooleanDto() alone builds a complete filter.
 */
@Serializable
data class ProductFilterBooleanDto(
    val field: Int = 1,
    val filter_type: String = "more_than",
    val value: List<Int> = listOf(1),
)

/**
 * The bounds go as a plain list, so the caller decides their order and how many there are.
 */
@Serializable
data class ProductPriceFilterDto(val value: List<Long>)

@Serializable
data class AttributeFilterWrapperDto(val value: List<AttributeFilterItemDto>)

@Serializable
data class AttributeFilterItemDto(val id: Int, val values: List<String>)

@Serializable
data class ProductSearchResponseDto(
    val products: List<ProductListItemDto>? = null,
    @SerialName("paginate_for_products") val paginateForProducts: PaginationDto? = null,
)

/**
 * Both page numbers are optional, so a caller comparing currentPage with lastPage must handle
 * either one being null.
 */
@Serializable
data class PaginationDto(
    @SerialName("current_page") val currentPage: Int? = null,
    @SerialName("last_page") val lastPage: Int? = null,
)

/** A product as the search lists it; [toDomain] in the paging package maps it. */
@Serializable
data class ProductListItemDto(
    val id: Int,
    val name: String? = null,
    val cover: String? = null,
    @SerialName("brief_description") val briefDescription: String? = null,
    @SerialName("full_price") val fullPrice: CatalogProductFullPriceDto? = null,
    @SerialName("existing_number") val existingNumber: Int? = null,
    @SerialName("count_unit") val countUnit: CountUnitDto? = null,
    @SerialName("box_price") val boxPrice: Long? = null,
    @SerialName("count_in_box") val countInBox: Double? = null,
    @SerialName("box_unit") val boxUnit: String? = null,
    val market: MarketRefDto? = null,
    @SerialName("brand_title") val brandTitle: String? = null,
    @SerialName("price_override") val priceOverride: PriceOverrideDto? = null,
    @SerialName("is_bookmarked") val isBookmarked: Boolean? = null,
    @SerialName("product_is_bookmarked") val productIsBookmarked: Boolean? = null,
    @SerialName("variety_attributes") val varietyAttributes: List<CatalogVarietyGroupDto>? = null,
)

/**
 * The list mapper copies id into Product.marketId, so a missing market or a missing id leaves
 * marketId null.
 */
@Serializable
data class MarketRefDto(
    val id: Int? = null,
    val title: String? = null,
)
