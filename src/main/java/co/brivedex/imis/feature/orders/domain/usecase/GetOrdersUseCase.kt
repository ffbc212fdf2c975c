package co.brivedex.imis.feature.orders.domain.usecase

import co.brivedex.imis.feature.orders.domain.repository.OrderRepository

class GetOrdersUseCase(
    private val repository: OrderRepository
) {
    /**
     * Both filters default to null, as in getOrdersPager, and pass through unchanged.
     */
    operator fun invoke(
        statusList: List<Int>? = null,
        query: String? = null
    ) = repository.getOrdersPager(statusList, query)
}
