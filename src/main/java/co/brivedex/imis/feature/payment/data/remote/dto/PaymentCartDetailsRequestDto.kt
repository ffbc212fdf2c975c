/*
 * Serializes a product list, an optional market, address and discount code, and a page size under
 * snake_case JSON keys.
 */
package co.brivedex.imis.feature.payment.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only products must be given; perPage falls back to 500, the rest to null.
 */
@Serializable
data class PaymentCartDetailsRequestDto(

    @SerialName("products")
    val products: List<PaymentOrderProductDto>,

    @SerialName("market_id")
    val marketId: Int? = null,

    @SerialName("address_id")
    val addressId: Int? = null,

    @SerialName("discount_code")
    val discountCode: String? = null,

    @SerialName("per_page")
    val perPage: Int = 500,
)
