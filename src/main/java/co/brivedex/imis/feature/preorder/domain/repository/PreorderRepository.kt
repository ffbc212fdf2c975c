/*
 * Defines the preorder operations the domain relies on: a paged product flow, plus suspend calls
 * by product id to add, remove or check membership, each answered inside an AppResult.
 */
package co.brivedex.imis.feature.preorder.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import kotlinx.coroutines.flow.Flow

/** The signed-in user's preorder list. Save and delete answer the server's message. */
interface PreorderRepository {
    fun getPreorderProductsPager(): Flow<PagingData<Product>>

    suspend fun savePreorderProduct(productId: Int): AppResult<String>

    suspend fun deletePreorderProduct(productId: Int): AppResult<String>

    suspend fun isProductInPreorderList(productId: Int): AppResult<Boolean>
}
