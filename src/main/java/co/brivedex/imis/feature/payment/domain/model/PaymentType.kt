package co.brivedex.imis.feature.payment.domain.model

/** A way to pay: 49 online, 48 on delivery, 50 wallet, 161 cheque; [label] explains it. */
data class PaymentType(
    val id: Int,
    val title: String,
    val label: String? = null,
)
