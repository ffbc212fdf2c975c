/*
 * Wraps the repository charge call as an injectable, invokable use case, passing every argument
 * through unchanged and returning its AppResult as is.
 */
package co.brivedex.imis.feature.wallet.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.wallet.domain.model.ChargeWalletResult
import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository
import javax.inject.Inject

class ChargeWalletUseCase @Inject constructor(
    private val repository: WalletRepository,
) {
    /**
     * Defaults mirror the repository's, so omitted arguments reach it as null.
     */
    suspend operator fun invoke(
        amount: Long,
        gatewayIdentifier: String? = null,
        callbackUrl: String? = null,
    ): AppResult<ChargeWalletResult> =
        repository.chargeWallet(amount, gatewayIdentifier, callbackUrl)
}
