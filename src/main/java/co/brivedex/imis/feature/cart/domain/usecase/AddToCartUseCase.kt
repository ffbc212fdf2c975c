/*
 * Forwards an add-to-cart request unchanged to CartRepository.addItem, keeping the same defaults:
 * variety attribute id 0 and an empty value, maxCount of Int.MAX_VALUE and no product snapshot.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject

class AddToCartUseCase @Inject constructor(private val repository: CartRepository) {
    suspend operator fun invoke(
        productId:            Int,
        varietyAttributeId:   Int    = 0,
        varietyAttributeValue: String = "",
        maxCount:             Int    = Int.MAX_VALUE,
        snapshot:             CartProductSnapshot? = null
    ) = repository.addItem(productId, varietyAttributeId, varietyAttributeValue, maxCount, snapshot)
}
