/*
 * Declares the wallet data operations the use cases delegate to: one-shot suspend calls returning
 * AppResult, plus a paged transaction stream.
 */
package co.brivedex.imis.feature.wallet.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.wallet.domain.model.ChargeWalletResult
import co.brivedex.imis.feature.wallet.domain.model.WalletBank
import co.brivedex.imis.feature.wallet.domain.model.WalletInfo
import co.brivedex.imis.feature.wallet.domain.model.WalletTransaction
import kotlinx.coroutines.flow.Flow

interface WalletRepository {
    suspend fun getWalletInfo(): AppResult<WalletInfo>

    /**
     * Not suspending; returns a Flow of PagingData for the caller to collect.
     */
    fun getTransactionsPager(): Flow<PagingData<WalletTransaction>>

    suspend fun getBanks(): AppResult<List<WalletBank>>

    /**
     * Only amount is required; gateway and callback default to null.
     */
    suspend fun chargeWallet(
        amount: Long,
        gatewayIdentifier: String? = null,
        callbackUrl: String? = null,
    ): AppResult<ChargeWalletResult>
}
