/*
 * Lists the wallet endpoints: the transaction history with the balance, the banks available for
 * payment, and the request that starts a wallet charge.
 */
package co.brivedex.imis.feature.wallet.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.wallet.data.remote.dto.BanksResponseDto
import co.brivedex.imis.feature.wallet.data.remote.dto.ChargeWalletRequestDto
import co.brivedex.imis.feature.wallet.data.remote.dto.ChargeWalletResponseDto
import co.brivedex.imis.feature.wallet.data.remote.dto.WalletTransactionsResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Wrapping in Response means HTTP error statuses come back as values for the caller to check rather
 * than being thrown.
 */
interface WalletApi {
    /**
     * Takes no page or size, which is why the paging source loads it as one page.
     */
    @GET("wallet/transactions")
    suspend fun getTransactions(): Response<ApiEnvelope<WalletTransactionsResponseDto>>

    @GET("payment/banks")
    suspend fun getBanks(): Response<ApiEnvelope<BanksResponseDto>>

    /**
     * The body carries the amount, the chosen bank's code and the return link.
     */
    @POST("payment/wallet/charge")
    suspend fun chargeWallet(
        @Body request: ChargeWalletRequestDto,
    ): Response<ApiEnvelope<ChargeWalletResponseDto>>
}
