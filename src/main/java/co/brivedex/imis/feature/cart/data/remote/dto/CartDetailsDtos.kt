/*
 * Serializable shapes for the cart-details exchange. The request lists products, counts and
 * delivery choices. The response's totals may sit in a nested cart object or at the top level.
 * There is also the error body of a refused validation. Response fields all default to null, so
 * partial JSON still decodes. The error body keeps its results as raw JSON and decodes a stock
 * adjustment from it only when that value is read.
 */
package co.brivedex.imis.feature.cart.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * None of these properties have defaults, so kotlinx.serialization always writes them, and a null
 * value goes out as JSON null rather than being left out. items is required and may be empty.
 */
@Serializable
data class CartDetailsRequestDto(
    @SerialName("delivery_hash_id") val deliveryHashId: String?,
    @SerialName("delivery_method") val deliveryMethod: Int?,
    val items: List<CartProductRequestDto>,
    @SerialName("address_id") val addressId: Int?,
    @SerialName("delivery_time_id") val deliveryTimeId: Int?,
)

/**
 * One cart line with a product id and a count. A null varietyAttributes is written as JSON null.
 */
@Serializable
data class CartProductRequestDto(
    @SerialName("product_id") val productId: Int,
    val count: Int,
    @SerialName("variety_attributes") val varietyAttributes: CartVarietyAttributeDto?,
)

/** The totals come in a nested `cart` object, or flat at the top level. */
@Serializable
data class CartDetailsResponseDto(
    val cart: CartDto? = null,
    @SerialName("items") val flatItems: List<CartItemResponseDto>? = null,
    @SerialName("total_price") val flatTotalPrice: Long? = null,
    @SerialName("total_discount") val flatTotalDiscount: Long? = null,
    @SerialName("total_tax") val flatTotalTax: Long? = null,
    @SerialName("loading_cost") val flatLoadingCost: Long? = null,
    @SerialName("delivery_cost") val flatDeliveryCost: Long? = null,
    @SerialName("payable") val flatPayable: Long? = null,
    @SerialName("total_count") val flatTotalCount: Int? = null,
) {
    /**
     * Mirrors the flat top-level fields. Both sets can decode from the same response, and this DTO
     * does not decide between them.
     */
    @Serializable
    data class CartDto(
        val items: List<CartItemResponseDto>? = null,
        @SerialName("total_price") val totalPrice: Long? = null,
        @SerialName("total_discount") val totalDiscount: Long? = null,
        @SerialName("total_tax") val totalTax: Long? = null,
        @SerialName("loading_cost") val loadingCost: Long? = null,
        @SerialName("delivery_cost") val deliveryCost: Long? = null,
        val payable: Long? = null,
        @SerialName("total_count") val totalCount: Int? = null,
    )
}

/**
 * Every field defaults to null, so an item that is missing any key still decodes.
 */
@Serializable
data class CartItemResponseDto(
    @SerialName("product_id") val productId: Int? = null,
    val count: Int? = null,
    val discount: Float? = null,
    @SerialName("variety_attributes") val varietyAttributes: CartVarietyAttributeDto? = null,
    val market: MarketDto? = null,
    val product: ProductDto? = null,
) {
    @Serializable
    data class MarketDto(val title: String? = null)

    /**
     * Product facts for one cart line. existingNumber and isAvailable arrive as separate fields
     * and are not combined here.
     */
    @Serializable
    data class ProductDto(
        val id: Int? = null,
        val name: String? = null,
        val cover: String? = null,
        @SerialName("existing_number") val existingNumber: Int? = null,
        @SerialName("is_available") val isAvailable: Boolean? = null,
        @SerialName("count_unit") val countUnit: CountUnitDto? = null,
        @SerialName("full_price") val fullPrice: FullPriceDto? = null,
    )

    @Serializable
    data class CountUnitDto(val title: String? = null, val name: String? = null)

    /**
     * Amounts are Long values and discountPercent is a Float. Nothing here derives one price from
     * another, so each figure is whatever the response carried.
     */
    @Serializable
    data class FullPriceDto(
        @SerialName("discount_percent") val discountPercent: Float? = null,
        @SerialName("discount_amount") val discountAmount: Long? = null,
        val discount: Long? = null,
        @SerialName("sale_price_with_tax_and_discount") val salePriceWithTaxAndDiscount: Long? = null,
        @SerialName("sale_price") val salePrice: Long? = null,
        val price: Long? = null,
        @SerialName("box_price") val boxPrice: Long? = null,
        @SerialName("box_price_with_tax_and_discount") val boxPriceWithTaxAndDiscount: Long? = null,
    )
}

/**
 * The error envelope of a refused validation; a stock problem comes in
 * `results.stock_adjustment`.
 */
@Serializable
data class CartValidationErrorBody(
    @SerialName("user_message") val userMessage: String? = null,
    @SerialName("developer_message") val developerMessage: String? = null,
    val results: JsonElement? = null,
) {
    /**
     * Computed on every read. results must be a JSON object holding stock_adjustment, or the
     * result is null. A value that fails to decode also gives null instead of throwing. For
     * example, {"stock_adjustment":{"product_id":5,"existing_number":2}} yields productId 5,
     * existingNumber 2 and cause null, while an array in results gives null.
     */
    val stockAdjustment: StockAdjustment?
        get() = ((results as? JsonObject)?.get("stock_adjustment"))?.let { element ->
            runCatching { lenient.decodeFromJsonElement(StockAdjustment.serializer(), element) }.getOrNull()
        }

    /**
     * All fields are optional, so a partial adjustment still decodes.
     */
    @Serializable
    data class StockAdjustment(
        val cause: String? = null,
        @SerialName("product_id") val productId: Int? = null,
        @SerialName("existing_number") val existingNumber: Int? = null,
    )
}

/**
 * Ignores extra keys inside stock_adjustment, so added fields do not make decoding fail. Every
 * read of stockAdjustment shares this instance.
 */
private val lenient = Json { ignoreUnknownKeys = true }
