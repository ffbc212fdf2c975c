/*
 * Delegates removal of one cart entry to CartRepository.removeItem, keyed by product id and
 * variety attribute id and value, which default to 0 and empty.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject

class RemoveFromCartUseCase @Inject constructor(private val repository: CartRepository) {
    suspend operator fun invoke(
        productId:            Int,
        varietyAttributeId:   Int    = 0,
        varietyAttributeValue: String = ""
    ) = repository.removeItem(productId, varietyAttributeId, varietyAttributeValue)
}
