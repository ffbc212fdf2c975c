package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject

class ValidateCartUseCase @Inject constructor(private val repository: CartRepository) {
    suspend operator fun invoke(
        deliveryMethod: Int? = null,
        addressId: Int? = null,
        deliveryTimeId: Int? = null,
        deliverySetupToken: String? = null
    ): AppResult<CartDetails> {
        // Named arguments matter here: deliveryMethod, addressId and deliveryTimeId are all Int?,
        // so reordering them positionally would still compile.
        return repository.validateCart(
            deliveryMethod = deliveryMethod,
            addressId = addressId,
            deliveryTimeId = deliveryTimeId,
            deliverySetupToken = deliverySetupToken
        )
    }
}
