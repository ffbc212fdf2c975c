/*
 * Injectable use case that posts a scored, titled comment for a product; anonymous defaults to
 * false, and the repository's result reports only success or failure, with no payload.
 */
package co.brivedex.imis.feature.productdetail.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.repository.ProductDetailRepository
import javax.inject.Inject

class SendProductCommentUseCase @Inject constructor(private val repository: ProductDetailRepository) {
  suspend operator fun invoke(
    productId: Int,
    score: Int,
    title: String,
    comment: String,
    anonymous: Boolean = false
  ): AppResult<Unit> = repository.sendComment(productId, score, title, comment, anonymous)
}
