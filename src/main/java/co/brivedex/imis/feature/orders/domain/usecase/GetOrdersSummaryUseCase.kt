package co.brivedex.imis.feature.orders.domain.usecase

import co.brivedex.imis.feature.orders.domain.repository.OrderRepository
import javax.inject.Inject

class GetOrdersSummaryUseCase @Inject constructor(
    private val repository: OrderRepository
) {
    /**
     * Passes statuses straight through; an empty list is not special-cased here.
     */
    suspend operator fun invoke(statuses: List<Int>) =
        repository.getOrderSummary(statuses)
}
