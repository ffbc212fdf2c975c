/*
 * Forwards a request to set one entry's count to CartRepository.setItemCount in the same argument
 * order; variety attribute id and value default to 0 and empty, maxCount to Int.MAX_VALUE and
 * snapshot to null.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject

class SetCartItemCountUseCase @Inject constructor(private val repository: CartRepository) {
    suspend operator fun invoke(
        productId:            Int,
        count:                Int,
        varietyAttributeId:   Int    = 0,
        varietyAttributeValue: String = "",
        maxCount:             Int    = Int.MAX_VALUE,
        snapshot:             CartProductSnapshot? = null
    ) = repository.setItemCount(productId, count, varietyAttributeId, varietyAttributeValue, maxCount, snapshot)
}
