/*
 * One bank entry for the wallet; every field except id is nullable.
 */
package co.brivedex.imis.feature.wallet.domain.model

data class WalletBank(
    val id: Int,
    val title: String?,
    val uniqueCode: String?,
    val logo: String?,
)
