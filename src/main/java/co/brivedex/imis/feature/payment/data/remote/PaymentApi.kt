/*
 * Declares the Retrofit endpoints of the checkout flow: bank list, cart totals, saving the orders,
 * starting payment and verifying it. Every call returns the raw Response of an ApiEnvelope, which
 * the repository unwraps through SafeApiCaller. The calls run in this order: saveOrder returns the
 * order ids that pay takes, and verify checks the result afterwards.
 */
package co.brivedex.imis.feature.payment.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.payment.data.remote.dto.PayOrderRequestDto
import co.brivedex.imis.feature.payment.data.remote.dto.PayOrderResponseDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentBanksDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentCartDataDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentCartDetailsRequestDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentVerifyRequestDto
import co.brivedex.imis.feature.payment.data.remote.dto.PaymentVerifyResponseDto
import co.brivedex.imis.feature.payment.data.remote.dto.SaveOrderRequestDto
import co.brivedex.imis.feature.payment.data.remote.dto.SaveOrderResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PaymentApi {
    /**
     * Lists the bank gateways; a gateway's unique code is what pay sends.
     */
    @GET("payment/banks")
    suspend fun getBanks(): Response<ApiEnvelope<PaymentBanksDto>>

    /** The totals of the posted products; a discount code the server does not accept fails. */
    @POST("payment/cart/details")
    suspend fun getCartDetails(@Body dto: PaymentCartDetailsRequestDto): Response<ApiEnvelope<PaymentCartDataDto>>

    /**
     * Saving the cart yields the order ids that pay needs.
     */
    @POST("payment/orders/save")
    suspend fun saveOrder(@Body dto: SaveOrderRequestDto): Response<ApiEnvelope<SaveOrderResponseDto>>

    /**
     * Answers with a gateway URL to open, or with only a message.
     */
    @POST("payment/pay")
    suspend fun pay(@Body dto: PayOrderRequestDto): Response<ApiEnvelope<PayOrderResponseDto>>

    /**
     * Reports a gateway status for one order and asks the server for the outcome and a tracking
     * code.
     */
    @POST("payment/verify")
    suspend fun verify(@Body dto: PaymentVerifyRequestDto): Response<ApiEnvelope<PaymentVerifyResponseDto>>
}
