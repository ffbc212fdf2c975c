package co.brivedex.imis.feature.payment.domain.model

/** The server's word on a payment after the gateway; [trackingCode] is the bank's reference. */
data class PaymentVerifyResult(
    val orderId: Int?,
    val status: String,
    val message: String?,
    val trackingCode: String?,
    val isSuccess: Boolean,
)
