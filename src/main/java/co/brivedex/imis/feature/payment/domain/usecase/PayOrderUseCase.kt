/*
 * Starts payment of the given orders by passing every argument, callback deep link included,
 * unchanged to the repository's pay call.
 */
package co.brivedex.imis.feature.payment.domain.usecase

import co.brivedex.imis.feature.payment.domain.repository.PaymentRepository
import javax.inject.Inject

class PayOrderUseCase @Inject constructor(private val repository: PaymentRepository) {
    suspend operator fun invoke(orderIds: List<Int>, payTypeId: Int, bankId: String?, callbackDeepLink: String) =
        repository.pay(orderIds, payTypeId, bankId, callbackDeepLink)
}
