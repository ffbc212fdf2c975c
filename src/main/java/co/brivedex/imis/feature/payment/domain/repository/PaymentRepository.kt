/*
 * Declares the payment feature's server operations, each suspending and answering with an
 * AppResult: the bank list, cart totals for an address and optional discount code, saving the cart
 * as orders, paying a list of order ids, and verifying one order with a status.
 */
package co.brivedex.imis.feature.payment.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.payment.domain.model.Bank
import co.brivedex.imis.feature.payment.domain.model.CartTotals
import co.brivedex.imis.feature.payment.domain.model.PayOrderResult
import co.brivedex.imis.feature.payment.domain.model.PaymentVerifyResult
import co.brivedex.imis.feature.payment.domain.model.SavedOrders

interface PaymentRepository {
    suspend fun getBanks(): AppResult<List<Bank>>

    suspend fun getCartTotals(cartItems: List<CartItem>, addressId: Int?, discountCode: String?): AppResult<CartTotals>

    suspend fun saveOrder(
        addressId: Int,
        methodId: Int,
        note: String?,
        deliveryTime: String?,
        discountCode: String?,
        cartItems: List<CartItem>,
    ): AppResult<SavedOrders>

    /**
     * Takes a list of ids, so several saved orders go through one payment.
     */
    suspend fun pay(orderIds: List<Int>, payTypeId: Int, bankId: String?, callbackDeepLink: String): AppResult<PayOrderResult>

    suspend fun verify(orderId: Int, status: String): AppResult<PaymentVerifyResult>
}
