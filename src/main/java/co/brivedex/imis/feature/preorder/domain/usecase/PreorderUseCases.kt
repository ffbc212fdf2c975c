/*
 * Four thin use cases over PreorderRepository, one per operation, each forwarding its argument and
 * returning the repository's result unchanged. Only the list use case is not suspending: it
 * returns the Flow at once, and loading begins when the Flow is collected.
 */
package co.brivedex.imis.feature.preorder.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.preorder.domain.repository.PreorderRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetPreorderProductsUseCase @Inject constructor(private val repository: PreorderRepository) {
    operator fun invoke(): Flow<PagingData<Product>> = repository.getPreorderProductsPager()
}

/**
 * The answer is a Boolean inside AppResult, so a failed check stays separate from a product that
 * is not in the list.
 */
class IsProductInPreorderListUseCase @Inject constructor(private val repository: PreorderRepository) {
    suspend operator fun invoke(productId: Int): AppResult<Boolean> = repository.isProductInPreorderList(productId)
}

class SavePreorderProductUseCase @Inject constructor(private val repository: PreorderRepository) {
    suspend operator fun invoke(productId: Int): AppResult<String> = repository.savePreorderProduct(productId)
}

class DeletePreorderProductUseCase @Inject constructor(private val repository: PreorderRepository) {
    suspend operator fun invoke(productId: Int): AppResult<String> = repository.deletePreorderProduct(productId)
}
