package co.brivedex.imis.feature.payment.domain.model

/** A bank gateway; the server knows it by [uniqueCode]. */
data class Bank(
    val id: Int,
    val title: String?,
    val uniqueCode: String?,
    val logo: String?,
)
