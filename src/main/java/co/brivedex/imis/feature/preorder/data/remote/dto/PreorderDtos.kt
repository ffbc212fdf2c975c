/*
 * Holds the preorder request and response bodies for kotlinx.serialization, with SerialName
 * mapping the snake_case keys. Every response field is nullable with a null default, so missing
 * keys decode without error. The product stays raw JSON until the extension functions decode it.
 */
package co.brivedex.imis.feature.preorder.data.remote.dto

import co.brivedex.imis.feature.catalog.data.remote.dto.ProductListItemDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable
data class PreorderListRequestDto(
    val page: Int,
    @SerialName("per_page") val perPage: Int,
)

@Serializable
data class PreorderProductIdRequestDto(
    @SerialName("product_id") val productId: Int,
)

/**
 * Both fields may be absent: the paging source reads a null list as empty and null pagination as
 * being on the last page.
 */
@Serializable
data class PreorderListResponseDto(
    @SerialName("preorder_products") val preorderProducts: List<PreorderProductItemDto>? = null,
    @SerialName("paginate_for_products") val paginateForProducts: PreorderPaginationDto? = null,
)

@Serializable
data class PreorderPaginationDto(
    @SerialName("current_page") val currentPage: Int? = null,
    @SerialName("last_page") val lastPage: Int? = null,
)

/** One entry of the list; [product] is the product as the search lists it. */
@Serializable
data class PreorderProductItemDto(
    val id: Int? = null,
    @SerialName("product_id") val productId: Int? = null,
    val product: JsonElement? = null,
)

/** The entry's product as a list item, or null when it has none or it does not read as one. */
fun PreorderProductItemDto.productOrNull(json: Json): ProductListItemDto? =
    product?.let { runCatching { json.decodeFromJsonElement(ProductListItemDto.serializer(), it) }.getOrNull() }

/** The product an entry is for: its product_id, else the id of its product. */
fun PreorderProductItemDto.resolvePreorderProductId(json: Json): Int? = productId ?: productOrNull(json)?.id
