/*
 * Mirrors the wallet JSON: transactions with the balance, the bank list, and the charge request
 * and reply. Defaults let most absent keys decode instead of failing.
 */
package co.brivedex.imis.feature.wallet.data.remote.dto

import co.brivedex.imis.feature.wallet.domain.model.WalletTransaction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** The balance ([walletInventory]) with the user's transactions, newest first. */
@Serializable
data class WalletTransactionsResponseDto(
    @SerialName("wallet_inventory") val walletInventory: Long? = null,
    val transactions: List<WalletTransactionDto>? = null,
)

@Serializable
data class WalletTransactionDto(
    val id: Int,
    val amount: Long = 0,
    val type: String = "",
    @SerialName("type_label") val typeLabel: String? = null,
    val description: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("balance_after") val balanceAfter: Long? = null,
) {
    fun toDomain() = WalletTransaction(id, amount, type, typeLabel, description, createdAt, balanceAfter)
}

/**
 * A missing banks key decodes to null, not to an empty list.
 */
@Serializable
data class BanksResponseDto(val banks: List<BankDto>? = null)

/** [id] comes as a number or as numeric text. */
@Serializable
data class BankDto(
    val id: JsonElement? = null,
    val title: String? = null,
    @SerialName("unique_code") val uniqueCode: String? = null,
    val logo: String? = null,
)

/** [deepLink] is where the gateway sends the user back, with `success` and `message` added. */
@Serializable
data class ChargeWalletRequestDto(
    val price: Long,
    @SerialName("bank_unique_code") val bankUniqueCode: String?,
    @SerialName("deep_link") val deepLink: String?,
)

/**
 * Both fields default to null when the server leaves them out.
 */
@Serializable
data class ChargeWalletResponseDto(
    @SerialName("bank_url") val bankUrl: String? = null,
    val message: String? = null,
)
