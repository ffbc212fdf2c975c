/*
 * Exposes the repository's bank list as an injectable use case; invoking it suspends and returns
 * the repository's AppResult without transforming it.
 */
package co.brivedex.imis.feature.wallet.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.wallet.domain.model.WalletBank
import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository
import javax.inject.Inject

class GetWalletBanksUseCase @Inject constructor(
    private val repository: WalletRepository,
) {
    suspend operator fun invoke(): AppResult<List<WalletBank>> = repository.getBanks()
}
