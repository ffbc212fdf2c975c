package co.brivedex.imis.feature.orders.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.orders.domain.model.Order
import co.brivedex.imis.feature.orders.domain.model.OrderSummary
import kotlinx.coroutines.flow.Flow

/**
 * Orders data access contract.
 */
interface OrderRepository {

    /** Paged order list for [orderStatuses], optionally filtered by [searchQuery]. */
    fun getOrdersPager(
        orderStatuses: List<Int>? = null,
        searchQuery: String? = null
    ): Flow<PagingData<Order>>

    /** The payable and discount totals over the orders of [statuses] (every status when null). */
    suspend fun getOrderSummary(statuses: List<Int>?): AppResult<OrderSummary>

    /** Full order detail. */
    suspend fun getOrderById(orderId: Int): AppResult<Order>
}
