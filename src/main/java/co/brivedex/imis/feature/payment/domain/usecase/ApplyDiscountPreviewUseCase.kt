/*
 * Forwards the cart, address and code unchanged to the repository's totals call and returns its
 * AppResult as it is.
 */
package co.brivedex.imis.feature.payment.domain.usecase

import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.payment.domain.repository.PaymentRepository
import javax.inject.Inject

/** The cart's totals with [discountCode] applied (none when null); an invalid code fails. */
class ApplyDiscountPreviewUseCase @Inject constructor(private val repository: PaymentRepository) {
    suspend operator fun invoke(cartItems: List<CartItem>, addressId: Int?, discountCode: String?) =
        repository.getCartTotals(cartItems, addressId, discountCode)
}
