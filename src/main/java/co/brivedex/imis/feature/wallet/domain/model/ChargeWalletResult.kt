/*
 * Outcome of a wallet charge request; either field may be null.
 */
package co.brivedex.imis.feature.wallet.domain.model

data class ChargeWalletResult(
    val paymentUrl: String?,
    val message: String?,
)
