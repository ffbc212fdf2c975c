/*
 * Injectable use case handing back the repository's paged transaction Flow as is; unlike the other
 * wallet use cases, its invoke does not suspend.
 */
package co.brivedex.imis.feature.wallet.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.feature.wallet.domain.model.WalletTransaction
import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetWalletTransactionsUseCase @Inject constructor(
    private val repository: WalletRepository,
) {
    operator fun invoke(): Flow<PagingData<WalletTransaction>> = repository.getTransactionsPager()
}
