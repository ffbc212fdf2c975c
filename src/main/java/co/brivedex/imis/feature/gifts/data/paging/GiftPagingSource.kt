/*
 * Loads gifts page by page for Paging 3, using the group and title filters fixed when the source
 * was built. Each load asks GiftsApi for one page and reads the response envelope. A success
 * becomes a page of domain gifts, and a failure or thrown error becomes a load error.
 */
package co.brivedex.imis.feature.gifts.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.gifts.data.remote.GiftsApi
import co.brivedex.imis.feature.gifts.domain.model.Gift

internal class GiftPagingSource(
    private val api: GiftsApi,
    private val groupId: Int?,
    private val query: String?,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : PagingSource<Int, Gift>() {

    /**
     * Returning null makes every refresh start again at page 1 rather than near the last viewed
     * item.
     */
    override fun getRefreshKey(state: PagingState<Int, Gift>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Gift> = try {
        // Keys are 1-based page numbers. With lastPage 3, page 2 gets nextKey 3 and page 3 gets
        // null. A missing lastPage counts as 1, so loading stops after the first page.
        val page = params.key ?: 1
        when (val read = envelopeReader.readResults(api.getGifts(groupId, query, page, PAGE_SIZE))) {
            is AppResult.Failure -> read.toPagingLoadError()
            is AppResult.Success -> LoadResult.Page(
                data = read.data.gifts.orEmpty().map { it.toDomain() },
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (page < (read.data.lastPage ?: 1)) page + 1 else null,
            )
        }
    } catch (t: Throwable) {
        // Anything thrown while calling or reading is mapped to a load error, so the list shows an
        // error instead of crashing.
        t.toPagingLoadError(errorMapper)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
