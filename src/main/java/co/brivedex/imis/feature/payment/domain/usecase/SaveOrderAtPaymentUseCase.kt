/*
 * Saves the cart as orders with the checkout choices (address, sending method, note, delivery time
 * and discount code), each passed unchanged to the repository.
 */
package co.brivedex.imis.feature.payment.domain.usecase

import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.payment.domain.repository.PaymentRepository
import javax.inject.Inject

class SaveOrderAtPaymentUseCase @Inject constructor(private val repository: PaymentRepository) {
    suspend operator fun invoke(
        addressId: Int,
        methodId: Int,
        note: String?,
        deliveryTime: String?,
        discountCode: String?,
        cartItems: List<CartItem>,
    ) = repository.saveOrder(addressId, methodId, note, deliveryTime, discountCode, cartItems)
}
