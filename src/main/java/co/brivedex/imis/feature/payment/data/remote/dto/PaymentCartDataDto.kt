/*
 * Carries cart totals decoded from snake_case JSON keys.
 */
package co.brivedex.imis.feature.payment.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every field defaults to null, so a response lacking any key still decodes, with that value left
 * null.
 */
@Serializable
data class PaymentCartDataDto(

    @SerialName("total_price")
    val totalPrice: Long? = null,

    @SerialName("total_discount")
    val totalDiscount: Long? = null,

    @SerialName("total_tax")
    val totalTax: Long? = null,

    @SerialName("loading_cost")
    val loadingCost: Long? = null,

    @SerialName("payable")
    val payable: Long? = null,

    @SerialName("total_count")
    val totalCount: Int? = null,
)
