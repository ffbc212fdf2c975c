/*
 * Implements PaymentRepository over PaymentApi. Each call goes through SafeApiCaller.envelope,
 * which gives an AppResult, and a local map turns the DTO of a Success into a domain model,
 * replacing missing numbers with 0 or with the caller's own arguments. Cart items become
 * PaymentOrderProductDto through the same toDto for both the totals call and the save call, so
 * both send the same product shape.
 */
package co.brivedex.imis.feature.payment.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.cart.data.remote.dto.CartVarietyAttributeDto
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.payment.data.remote.PaymentApi
import co.brivedex.imis.feature.payment.data.remote.dto.PayOrderRequestDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentCartDetailsRequestDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentOrderProductDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentVerifyRequestDto
import co.brivedex.imis.feature.payment.data.remote.dto.SaveOrderRequestDto
import co.brivedex.imis.feature.payment.domain.model.Bank
import co.brivedex.imis.feature.payment.domain.model.CartTotals
import co.brivedex.imis.feature.payment.domain.model.PayOrderResult
import co.brivedex.imis.feature.payment.domain.model.PaymentVerifyResult
import co.brivedex.imis.feature.payment.domain.model.SavedOrders
import co.brivedex.imis.feature.payment.domain.repository.PaymentRepository
import javax.inject.Inject

class DefaultPaymentRepository @Inject constructor(
    private val api: PaymentApi,
    private val safeApiCaller: SafeApiCaller,
) : PaymentRepository {

    /**
     * A bank without an id gets 0; title, code and logo stay nullable.
     */
    override suspend fun getBanks(): AppResult<List<Bank>> =
        safeApiCaller.envelope { api.getBanks() }.map { dto ->
            dto.banks.orEmpty().map { Bank(it.id ?: 0, it.title, it.uniqueCode, it.logo) }
        }

    /**
     * A blank discount code is sent as null, so an empty field never reaches the server as a code.
     */
    override suspend fun getCartTotals(cartItems: List<CartItem>, addressId: Int?, discountCode: String?): AppResult<CartTotals> =
        safeApiCaller.envelope {
            api.getCartDetails(
                PaymentCartDetailsRequestDto(
                    products = cartItems.map { it.toDto() },
                    addressId = addressId,
                    discountCode = discountCode?.takeIf { it.isNotBlank() },
                ),
            )
        }.map {
            // Any total the server leaves out becomes 0, so the totals never contain null.
            CartTotals(
                totalPrice = it.totalPrice ?: 0L,
                totalDiscount = it.totalDiscount ?: 0L,
                totalTax = it.totalTax ?: 0L,
                loadingCost = it.loadingCost ?: 0L,
                payable = it.payable ?: 0L,
                totalCount = it.totalCount ?: 0,
            )
        }

    override suspend fun saveOrder(
        addressId: Int,
        methodId: Int,
        note: String?,
        deliveryTime: String?,
        discountCode: String?,
        cartItems: List<CartItem>,
    ): AppResult<SavedOrders> = safeApiCaller.envelope {
        // Note, delivery time and discount code are passed on unchanged, in the constructor's
        // parameter order.
        api.saveOrder(
            SaveOrderRequestDto(addressId, methodId, note, deliveryTime, discountCode, cartItems.map { it.toDto() }),
        )
    }.map { SavedOrders(it.orderIds.orEmpty()) }

    /**
     * bankId fills bank_unique_code and callbackDeepLink fills callback_url.
     */
    override suspend fun pay(orderIds: List<Int>, payTypeId: Int, bankId: String?, callbackDeepLink: String): AppResult<PayOrderResult> =
        safeApiCaller.envelope { api.pay(PayOrderRequestDto(orderIds, payTypeId, bankId, callbackDeepLink)) }
            .map { PayOrderResult(it.bankUrl, it.message) }

    /**
     * When the response leaves out the order id or the status, the values that were sent are used
     * instead.
     */
    override suspend fun verify(orderId: Int, status: String): AppResult<PaymentVerifyResult> =
        safeApiCaller.envelope { api.verify(PaymentVerifyRequestDto(orderId, status)) }
            .map { PaymentVerifyResult(it.orderId ?: orderId, it.status ?: status, it.message, it.trackingCode, it.isSuccess) }

    /**
     * A variety id of 0 means no variety, so the attribute is left out. Id 7 with a blank value
     * becomes CartVarietyAttributeDto(7, null).
     */
    private fun CartItem.toDto() = PaymentOrderProductDto(
        productId = productId,
        count = count,
        varietyAttributes = varietyAttributeId.takeIf { it != 0 }
            ?.let { CartVarietyAttributeDto(it, varietyAttributeValue.takeIf { value -> value.isNotBlank() }) },
    )

    /**
     * Converts only a Success; a Failure is returned as it is, with its type changed to
     * AppResult<R>.
     */
    private inline fun <T, R> AppResult<T>.map(transform: (T) -> R): AppResult<R> = when (this) {
        is AppResult.Success -> AppResult.Success(transform(data))
        is AppResult.Failure -> this
    }
}
