/*
 * Fetches the bank gateway list from the repository and returns its AppResult unchanged.
 */
package co.brivedex.imis.feature.payment.domain.usecase

import co.brivedex.imis.feature.payment.domain.repository.PaymentRepository
import javax.inject.Inject

class GetBanksUseCase @Inject constructor(private val repository: PaymentRepository) {
    suspend operator fun invoke() = repository.getBanks()
}
