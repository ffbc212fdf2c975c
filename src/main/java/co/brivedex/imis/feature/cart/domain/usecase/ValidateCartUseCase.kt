package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.repository.CartRepository

class ValidateCartUseCase(private val repository: CartRepository) {
    suspend operator fun invoke(
        productId: Int? = null,
        varietyAttributeId: Int? = null,
        quantity: Int? = null,
        couponCode: String? = null
    ): AppResult<CartDetails> {
        // Named arguments matter here: productId, varietyAttributeId and quantity are all Int?, so
        // reordering them positionally would still compile.
        return repository.validateCart(
            productId = productId,
            varietyAttributeId = varietyAttributeId,
            quantity = quantity,
            couponCode = couponCode
        )
    }
}
