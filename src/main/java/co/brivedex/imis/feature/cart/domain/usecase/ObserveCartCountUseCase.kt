/*
 * Exposes the repository's cartCount flow as is, so collectors see whatever counts it emits.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartCountUseCase @Inject constructor(private val repository: CartRepository) {
    operator fun invoke(): Flow<Int> = repository.cartCount
}
