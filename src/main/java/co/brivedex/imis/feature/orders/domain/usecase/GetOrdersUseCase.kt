/*
 * Invoking it passes the optional status list and search text straight to the repository,
 * returning its paged order flow.
 */
package co.brivedex.imis.feature.orders.domain.usecase

import co.brivedex.imis.feature.orders.domain.repository.OrderRepository
import javax.inject.Inject

class GetOrdersUseCase @Inject constructor(
    private val repository: OrderRepository
) {
    operator fun invoke(
        statuses: List<Int>? = null,
        searchQuery: String? = null
    ) = repository.getOrdersPager(statuses, searchQuery)
}
