/*
 * Feeds wallet transactions to Paging as a single page. One request is unwrapped by
 * ApiEnvelopeReader and becomes a page with no previous or next key. Envelope failures and thrown
 * errors both become paging load errors.
 */
package co.brivedex.imis.feature.wallet.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.wallet.data.remote.WalletApi
import co.brivedex.imis.feature.wallet.domain.model.WalletTransaction

/** The transactions endpoint takes no page, so its whole list is the one and only page. */
internal class WalletTransactionPagingSource(
    private val api: WalletApi,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : PagingSource<Int, WalletTransaction>() {

    /**
     * There is only one page, so a refresh never needs a key to resume from.
     */
    override fun getRefreshKey(state: PagingState<Int, WalletTransaction>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WalletTransaction> = try {
        // A missing transactions list is treated as empty, giving an empty page rather than an
        // error.
        when (val read = envelopeReader.readResults(api.getTransactions())) {
            is AppResult.Failure -> read.toPagingLoadError()
            is AppResult.Success -> LoadResult.Page(
                data = read.data.transactions.orEmpty().map { it.toDomain() },
                prevKey = null,
                nextKey = null,
            )
        }
    } catch (t: Throwable) {
        t.toPagingLoadError(errorMapper)
    }
}
