/*
 * Injectable use case that fetches wallet info by suspending on the repository and handing back
 * its AppResult unchanged, adding no logic of its own.
 */
package co.brivedex.imis.feature.wallet.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.wallet.domain.model.WalletInfo
import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository
import javax.inject.Inject

class GetWalletInfoUseCase @Inject constructor(
    private val repository: WalletRepository,
) {
    suspend operator fun invoke(): AppResult<WalletInfo> = repository.getWalletInfo()
}
