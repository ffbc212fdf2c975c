/*
 * Turns each emitted cart item list into a CartSummary: totalCount sums every entry, while
 * productCounts maps product id to count only for entries without a variety attribute.
 */
package co.brivedex.imis.feature.cart.domain.usecase

import co.brivedex.imis.feature.cart.domain.model.CartSummary
import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveCartSummaryUseCase @Inject constructor(private val repository: CartRepository) {
    /**
     * Entries (product 5, no variety, count 2) and (product 5, variety 3, count 1) give totalCount
     * 3 and productCounts {5=2}.
     */
    operator fun invoke(): Flow<CartSummary> = repository.cartItems.map { items ->
        CartSummary(
            totalCount     = items.sumOf { it.count },
            productCounts  = items
                .filter { it.varietyAttributeId == 0 && it.varietyAttributeValue.isEmpty() }
                .associate { it.productId to it.count }
        )
    }
}
