/*
 * Reads orders from a remote API and wraps the outcomes in AppResult. Single-order lookup and
 * summary totals go through the safe API caller: a Failure is passed on unchanged, and a success
 * is mapped to a domain model. Paged listing builds a Pager whose paging sources call the API
 * themselves, using the envelope reader and error mapper. Every paging source the factory creates
 * reuses the same status filter and search query.
 */
package co.brivedex.imis.feature.orders.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.mapOrEmptyBody
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.orders.data.mapper.toDomain
import co.brivedex.imis.feature.orders.data.paging.OrderPagingSource
import co.brivedex.imis.feature.orders.data.remote.OrderApi
import co.brivedex.imis.feature.orders.data.remote.dto.OrderBasicFiltersDto
import co.brivedex.imis.feature.orders.data.remote.dto.OrderListRequestDto
import co.brivedex.imis.feature.orders.data.remote.dto.OrderStatusFilterDto
import co.brivedex.imis.feature.orders.domain.model.Order
import co.brivedex.imis.feature.orders.domain.model.OrderSummary
import co.brivedex.imis.feature.orders.domain.repository.OrderRepository
import androidx.paging.Pager
import androidx.paging.PagingConfig
import javax.inject.Inject

class DefaultOrderRepository @Inject constructor(
    private val api: OrderApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : OrderRepository {

    override suspend fun getOrderById(orderId: Int): AppResult<Order> =
        when (val result = safeApiCaller.envelope { api.getOrderById(orderId) }) {
            is AppResult.Success -> result.data.order.mapOrEmptyBody { it.toDomain() }
            is AppResult.Failure -> result
        }

    override suspend fun getOrderSummary(statuses: List<Int>?): AppResult<OrderSummary> {
        // A null list sends no status filter, so the totals cover orders of every status. An empty
        // list still builds a filter, with eq set to an empty list.
        val statusFilter = statuses?.let {
            OrderStatusFilterDto(
                eq = statuses,
            )
        }
        // Only the totals of the response are used, so a single item is requested.
        val result = safeApiCaller.envelope {
            api.getOrders(
                OrderListRequestDto(
                    offset = 1,
                    limit = 1,
                    filters = OrderBasicFiltersDto(
                        status = statusFilter,
                    ),
                ),
            )
        }
        return when (result) {
            is AppResult.Success -> {
                // The payload may be null. Each missing total falls back to 0L, so a success
                // always carries a summary, for example both totals 0 when nothing is returned.
                val orderListData = result.data
                AppResult.Success(
                    OrderSummary(
                        totalPayablePrice = orderListData?.totalPayablePrice ?: 0L,
                        totalDiscount = orderListData?.totalDiscount ?: 0L,
                    ),
                )
            }
            is AppResult.Failure -> result
        }
    }

    /**
     * The page size comes from the paging source's own constant. Placeholders are disabled, so the
     * list holds only loaded items.
     */
    override fun getOrdersPager(
        orderStatuses: List<Int>?,
        searchQuery: String?,
    ) = Pager(
        config = PagingConfig(pageSize = OrderPagingSource.PAGE_SIZE, enablePlaceholders = false),
        pagingSourceFactory = {
                OrderPagingSource(
                    api = api,
                    envelopeReader = envelopeReader,
                    errorMapper = errorMapper,
                    orderStatuses = orderStatuses,
                    searchQuery = searchQuery,
                )
            },
    ).flow
}
