/*
 * Fetches one order by forwarding the id to the repository and returning its AppResult unchanged.
 */
package co.brivedex.imis.feature.orders.domain.usecase

import co.brivedex.imis.feature.orders.domain.repository.OrderRepository
import javax.inject.Inject

class GetOrderDetailUseCase @Inject constructor(
    private val repository: OrderRepository
) {
    suspend operator fun invoke(id: Int) = repository.getOrderById(id)
}
