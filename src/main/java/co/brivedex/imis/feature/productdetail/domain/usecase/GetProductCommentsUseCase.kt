/*
 * Injectable use case that fetches one page of a product's comments, passing the product id and
 * the page (1 by default) straight to the repository and returning its result as is.
 */
package co.brivedex.imis.feature.productdetail.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.model.ProductComment
import co.brivedex.imis.feature.productdetail.domain.repository.ProductDetailRepository
import javax.inject.Inject

class GetProductCommentsUseCase @Inject constructor(private val repository: ProductDetailRepository) {
  suspend operator fun invoke(productId: Int, page: Int = 1): AppResult<List<ProductComment>> =
    repository.getComments(productId, page)
}
