/*
 * Delegates to CartRepository.decrementItem for the entry keyed by product id and variety
 * attribute id and value, the latter two defaulting to 0 and empty.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject

class DecrementCartItemUseCase @Inject constructor(private val repository: CartRepository) {
    suspend operator fun invoke(
        productId:            Int,
        varietyAttributeId:   Int    = 0,
        varietyAttributeValue: String = ""
    ) = repository.decrementItem(productId, varietyAttributeId, varietyAttributeValue)
}
