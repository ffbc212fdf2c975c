/*
 * Loads pages of preorder products for Paging: each load posts the page number and fixed size,
 * reads the envelope into an AppResult, and turns it into a page of domain products or a load
 * error. Keys are page numbers, and a null key starts at page 1.
 */
package co.brivedex.imis.feature.preorder.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.catalog.data.paging.toDomain
import co.brivedex.imis.feature.preorder.data.remote.PreorderApi
import co.brivedex.imis.feature.preorder.data.remote.dto.PreorderListRequestDto
import co.brivedex.imis.feature.preorder.data.remote.dto.productOrNull
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json

/** The preorder list, page by page (1-based, [PAGE_SIZE] a page); entries without a product are left out. */
class PreorderPagingSource(
    private val api: PreorderApi,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
    private val json: Json,
) : PagingSource<Int, Product>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> = try {
        val page = params.key ?: 1
        when (val result = envelopeReader.readResults(api.listPreorderProducts(PreorderListRequestDto(page, PAGE_SIZE)))) {
            is AppResult.Failure -> result.toPagingLoadError()
            is AppResult.Success -> {
                // A missing last_page is taken as the current page, so nextKey is null and paging
                // stops. Example: page 3 with last_page 5 gives prevKey 2 and nextKey 4, and page
                // 5 gives nextKey null.
                val lastPage = result.data.paginateForProducts?.lastPage ?: page
                LoadResult.Page(
                    data = result.data.preorderProducts.orEmpty().mapNotNull { it.productOrNull(json)?.toDomain() },
                    prevKey = if (page > 1) page - 1 else null,
                    nextKey = if (page < lastPage) page + 1 else null,
                )
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled load ends its coroutine and does not become an
        // error page; every other throwable becomes a load error.
        throw e
    } catch (t: Throwable) {
        t.toPagingLoadError(errorMapper)
    }

    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        // Refresh restarts near the last viewed position: the page after the closest page's
        // prevKey, else the page before its nextKey. With no anchor it returns null, and load then
        // starts at page 1.
        val pivot = state.anchorPosition ?: return null
        return state.closestPageToPosition(pivot)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(pivot)?.nextKey?.minus(1)
    }

    internal companion object {
        const val PAGE_SIZE = 20
    }
}
