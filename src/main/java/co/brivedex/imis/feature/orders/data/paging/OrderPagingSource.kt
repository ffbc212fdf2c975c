/*
 * Feeds the orders lists through Paging 3, one server page per load. Each load builds a request
 * for one page, unwraps the response envelope with ApiEnvelopeReader and maps the orders to domain
 * models. Envelope failures and thrown errors both become load errors through toPagingLoadError.
 * Coroutine cancellation is the one exception that is not turned into an error.
 */
package co.brivedex.imis.feature.orders.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.orders.data.mapper.toDomain
import co.brivedex.imis.feature.orders.data.remote.OrderApi
import co.brivedex.imis.feature.orders.data.remote.dto.OrderBasicFiltersDto
import co.brivedex.imis.feature.orders.data.remote.dto.OrderListRequestDto
import co.brivedex.imis.feature.orders.data.remote.dto.OrderStatusFilterDto
import co.brivedex.imis.feature.orders.domain.model.Order
import kotlin.coroutines.cancellation.CancellationException

/** The orders of [orderStatuses] (all when null) matching [searchQuery], page by page (1-based); a short page is the last. */
class OrderPagingSource(
    private val api: OrderApi,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
    private val orderStatuses: List<Int>?,
    private val searchQuery: String?,
) : PagingSource<Int, Order>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Order> = try {
        // The first load has no key, so it starts at page 1. The key is the page number itself,
        // sent as the offset.
        val page = params.key ?: 1
        val request = OrderListRequestDto(
            offset = page,
            limit = PAGE_SIZE,
            filters = OrderBasicFiltersDto(status = orderStatuses?.let { OrderStatusFilterDto(eq = it) }),
            search = searchQuery,
        )
        when (val result = envelopeReader.readResults(api.getOrders(request))) {
            is AppResult.Failure -> result.toPagingLoadError()
            is AppResult.Success -> {
                // A missing order list counts as an empty page, which also ends paging.
                val orders = result.data.orders.orEmpty()
                // Page 3 gets prevKey 2, and page 1 gets none. A page of 5 orders asks for page +
                // 1, and 0 to 4 orders end the list. If the last page is exactly full, one more
                // request comes back short and stops paging.
                LoadResult.Page(
                    data = orders.map { it.toDomain() },
                    prevKey = if (page > 1) page - 1 else null,
                    nextKey = if (orders.size < PAGE_SIZE) null else page + 1,
                )
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation still propagates, instead of being caught by the Throwable
        // branch and shown as a load error.
        throw e
    } catch (t: Throwable) {
        t.toPagingLoadError(errorMapper)
    }

    /**
     * Returning null makes every refresh start again from page 1 rather than near the visible
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, Order>): Int? = null

    internal companion object {
        /**
         * Also sent as the request limit, so the end-of-list check in load relies on the server
         * honouring it.
         */
        const val PAGE_SIZE = 5
    }
}
