/*
 * Holds the JSON shapes of the payment endpoints for kotlinx.serialization, with snake_case keys
 * mapped through SerialName. Response classes default every field, so a missing key decodes as
 * null or false instead of failing. Request classes have no defaults, so every field must be
 * passed when one is built.
 */
package co.brivedex.imis.feature.payment.data.remote.dto

import co.brivedex.imis.feature.cart.data.remote.dto.CartVarietyAttributeDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One cart line as the payment calls send it. */
@Serializable
data class PaymentOrderProductDto(
    @SerialName("product_id") val productId: Int,
    val count: Int,
    @SerialName("variety_attributes") val varietyAttributes: CartVarietyAttributeDto? = null,
)

/**
 * A missing banks key decodes as null, which the repository turns into an empty list.
 */
@Serializable
data class PaymentBanksDto(val banks: List<PaymentBankDto>? = null)

@Serializable
data class PaymentBankDto(
    val id: Int? = null,
    val title: String? = null,
    @SerialName("unique_code") val uniqueCode: String? = null,
    val logo: String? = null,
)

/**
 * The nullable fields still have no default, so callers must pass a value or null for each.
 */
@Serializable
data class SaveOrderRequestDto(
    @SerialName("address_id") val addressId: Int,
    @SerialName("sending_method_id") val sendingMethodId: Int,
    @SerialName("user_description") val userDescription: String?,
    @SerialName("delivery_time") val deliveryTime: String?,
    @SerialName("discount_code") val discountCode: String?,
    val products: List<PaymentOrderProductDto>,
)

/**
 * Holds one id per saved order; these ids are what PayOrderRequestDto sends.
 */
@Serializable
data class SaveOrderResponseDto(@SerialName("order_ids") val orderIds: List<Int>? = null)

/**
 * The callback URL is sent to the server with the order ids and the chosen pay type.
 */
@Serializable
data class PayOrderRequestDto(
    @SerialName("order_ids") val orderIds: List<Int>,
    @SerialName("pay_type_id") val payTypeId: Int,
    @SerialName("bank_unique_code") val bankUniqueCode: String?,
    @SerialName("callback_url") val callbackUrl: String,
)

@Serializable
data class PayOrderResponseDto(
    @SerialName("bank_url") val bankUrl: String? = null,
    val message: String? = null,
)

@Serializable
data class PaymentVerifyRequestDto(
    @SerialName("order_id") val orderId: Int,
    val status: String,
)

/**
 * isSuccess defaults to false, so a response without it reads as a failed payment.
 */
@Serializable
data class PaymentVerifyResponseDto(
    @SerialName("order_id") val orderId: Int? = null,
    val status: String? = null,
    val message: String? = null,
    @SerialName("tracking_code") val trackingCode: String? = null,
    @SerialName("is_success") val isSuccess: Boolean = false,
)
