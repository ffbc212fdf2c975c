/*
 * Injectable use case that fetches one page of a product's questions and answers; the page
 * defaults to 1, and the repository's result is returned as is.
 */
package co.brivedex.imis.feature.productdetail.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.model.ProductFaq
import co.brivedex.imis.feature.productdetail.domain.repository.ProductDetailRepository
import javax.inject.Inject

class GetProductFaqsUseCase @Inject constructor(private val repository: ProductDetailRepository) {
  suspend operator fun invoke(productId: Int, page: Int = 1): AppResult<List<ProductFaq>> =
    repository.getFaqs(productId, page)
}
