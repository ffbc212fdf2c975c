/*
 * One wallet transaction row; amount and type are always present, other details nullable.
 */
package co.brivedex.imis.feature.wallet.domain.model

data class WalletTransaction(
    val id: Int,
    val amount: Long,
    val type: String,
    val typeLabel: String?,
    val description: String?,
    val createdAt: String?,
    val balanceAfter: Long?,
)
