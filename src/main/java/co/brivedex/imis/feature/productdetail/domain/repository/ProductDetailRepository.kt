/*
 * Declares the product page's data operations as suspend calls returning AppResult, so callers
 * branch on Success or Failure instead of catching exceptions; DefaultProductDetailRepository
 * implements it.
 */
package co.brivedex.imis.feature.productdetail.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.productdetail.domain.model.ProductComment
import co.brivedex.imis.feature.productdetail.domain.model.ProductFaq

/** A product's full detail, its comments and its questions. Pages are 1-based. */
interface ProductDetailRepository {
    suspend fun getProduct(productId: Int): AppResult<Product>

    /**
     * Returns one page of the given number. The shown caller starts at 1 and moves to the next
     * page only after a success.
     */
    suspend fun getComments(productId: Int, page: Int): AppResult<List<ProductComment>>

    suspend fun getFaqs(productId: Int, page: Int): AppResult<List<ProductFaq>>

    suspend fun sendComment(
        productId: Int,
        score: Int,
        title: String,
        comment: String,
        anonymous: Boolean,
    ): AppResult<Unit>

    suspend fun sendFaq(productId: Int, question: String): AppResult<Unit>
}
