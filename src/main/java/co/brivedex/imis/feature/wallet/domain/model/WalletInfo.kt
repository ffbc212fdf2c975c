/*
 * Wallet summary carrying only the balance, held as a non-null Long.
 */
package co.brivedex.imis.feature.wallet.domain.model

data class WalletInfo(
    val balance: Long,
)
