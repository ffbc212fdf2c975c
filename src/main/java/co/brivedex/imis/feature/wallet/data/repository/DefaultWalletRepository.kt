/*
 * Implements the wallet repository by calling WalletApi through SafeApiCaller's envelope wrapper,
 * turning response DTOs into domain models and returning any Failure unchanged. The wallet balance
 * is read from the transactions endpoint. Transaction history is paged by a Pager whose source
 * uses the envelope reader and error mapper directly rather than SafeApiCaller.
 */
package co.brivedex.imis.feature.wallet.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.wallet.data.paging.WalletTransactionPagingSource
import co.brivedex.imis.feature.wallet.data.remote.WalletApi
import co.brivedex.imis.feature.wallet.data.remote.dto.ChargeWalletRequestDto
import co.brivedex.imis.feature.wallet.domain.model.ChargeWalletResult
import co.brivedex.imis.feature.wallet.domain.model.WalletBank
import co.brivedex.imis.feature.wallet.domain.model.WalletInfo
import co.brivedex.imis.feature.wallet.domain.model.WalletTransaction
import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

class DefaultWalletRepository @Inject constructor(
    private val api: WalletApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : WalletRepository {

    override suspend fun getWalletInfo(): AppResult<WalletInfo> {
        // The balance comes from the transactions response's walletInventory, and a null field
        // becomes 0L, so a missing value looks the same as an empty wallet.
        return when (val result = safeApiCaller.envelope { api.getTransactions() }) {
            is AppResult.Success -> AppResult.Success(WalletInfo(result.data.walletInventory ?: 0L))
            is AppResult.Failure -> result
        }
    }

    /**
     * With PagingConfig's default initialLoadSize of three pages, the first load asks for 1500
     * items and later loads ask for 500. The factory builds a new paging source each time Paging
     * invalidates the old one, because a source cannot be reused.
     */
    override fun getTransactionsPager(): Flow<PagingData<WalletTransaction>> =
        Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false,
            ),
            pagingSourceFactory = {
                WalletTransactionPagingSource(
                    api = api,
                    envelopeReader = envelopeReader,
                    errorMapper = errorMapper,
                )
            },
        ).flow

    override suspend fun chargeWallet(
        amount: Long,
        gatewayIdentifier: String?,
        callbackUrl: String?,
    ): AppResult<ChargeWalletResult> {
        // amount is sent as price, gatewayIdentifier as bankUniqueCode and callbackUrl as
        // deepLink.
        val result = safeApiCaller.envelope {
            api.chargeWallet(
                ChargeWalletRequestDto(
                    price = amount,
                    bankUniqueCode = gatewayIdentifier,
                    deepLink = callbackUrl,
                ),
            )
        }
        // On success only bankUrl and message are kept, as paymentUrl and message.
        return when (result) {
            is AppResult.Success -> AppResult.Success(
                ChargeWalletResult(
                    paymentUrl = result.data.bankUrl,
                    message = result.data.message,
                ),
            )
            is AppResult.Failure -> result
        }
    }

    override suspend fun getBanks(): AppResult<List<WalletBank>> {
        // A null bank list gives an empty list, not a Failure. Ids are coerced to Int, so "12"
        // gives 12, 3.7 gives 3, and "abc" or null gives 0.
        return when (val result = safeApiCaller.envelope { api.getBanks() }) {
            is AppResult.Success -> AppResult.Success(
                result.data.banks.orEmpty().map { bank ->
                    WalletBank(
                        id = bank.id.toIntOrZero(),
                        title = bank.title,
                        uniqueCode = bank.uniqueCode,
                        logo = bank.logo,
                    )
                },
            )
            is AppResult.Failure -> result
        }
    }

    private companion object {
        const val PAGE_SIZE = 500
    }
}

// Converts a loosely typed id from the API to an Int, falling back to 0.
private fun Any?.toIntOrZero(): Int = when (this) {
    is Number -> toInt()
    is String -> toIntOrNull() ?: 0
    is JsonPrimitive -> intOrNull ?: contentOrNull?.toIntOrNull() ?: 0
    else -> 0
}
