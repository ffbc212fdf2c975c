package co.brivedex.imis.feature.auth.domain.model

/** What the server answers to a code request; [userMessage] is its note to the user, if any. */
data class OtpRequest(
    val otp: String?,
    val otpLength: Int?,
    val expiresAt: String?,
    val resendAfterSeconds: Int?,
    val newUser: Boolean?,
    val userMessage: String?,
)

/** A country, province or city. */
data class Place(val id: Int, val title: String)
