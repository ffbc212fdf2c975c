/*
 * Injectable use case that returns the full product for an id, delegating directly to the
 * repository and passing its success or failure result through unchanged.
 */
package co.brivedex.imis.feature.productdetail.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.productdetail.domain.repository.ProductDetailRepository
import javax.inject.Inject

class GetProductDetailUseCase @Inject constructor(private val repository: ProductDetailRepository) {
  suspend operator fun invoke(productId: Int): AppResult<Product> = repository.getProduct(productId)
}
