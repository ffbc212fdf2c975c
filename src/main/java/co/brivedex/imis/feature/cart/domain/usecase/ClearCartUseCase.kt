/*
 * Empties the cart by delegating straight to CartRepository.clearCart, with no arguments or added
 * logic.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject

class ClearCartUseCase @Inject constructor(private val repository: CartRepository) {
    suspend operator fun invoke() = repository.clearCart()
}
