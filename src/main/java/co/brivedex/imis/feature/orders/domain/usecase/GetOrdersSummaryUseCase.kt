package co.brivedex.imis.feature.orders.domain.usecase

import co.brivedex.imis.feature.orders.domain.repository.OrderRepository
import javax.inject.Inject

class GetOrdersSummaryUseCase @Inject constructor(
    private val repository: OrderRepository
) {
    /**
     * Passes deliveredUntil straight through; an empty list is not special-cased here.
     */
    suspend operator fun invoke(deliveredUntil: List<Int>) =
        repository.getOrderSummary(deliveredUntil)
}
