/*
 * Returns the repository's cartItems flow unchanged; invoke does not suspend, and callers collect
 * the flow to receive each item list.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartItemsUseCase @Inject constructor(private val repository: CartRepository) {
    operator fun invoke(): Flow<List<CartItem>> = repository.cartItems
}
