/*
 * Injectable use case that submits a new question for a product through the repository, returning
 * a result that carries only success or failure.
 */
package co.brivedex.imis.feature.productdetail.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.repository.ProductDetailRepository
import javax.inject.Inject

class SendProductFaqUseCase @Inject constructor(private val repository: ProductDetailRepository) {
  suspend operator fun invoke(productId: Int, question: String): AppResult<Unit> =
    repository.sendFaq(productId, question)
}
