/*
 * Declares the Retrofit endpoints for orders. A POST returns one filtered, searched page of the
 * list, and a GET returns one order by id. Both hand back the raw Response with its ApiEnvelope,
 * which callers unwrap themselves.
 */
package co.brivedex.imis.feature.orders.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.orders.data.remote.dto.OrderDetailResponseDto
import co.brivedex.imis.feature.orders.data.remote.dto.OrderListRequestDto
import co.brivedex.imis.feature.orders.data.remote.dto.OrderListResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface OrderApi {
    @POST("shop/orders")
    suspend fun getOrders(@Body body: OrderListRequestDto): Response<ApiEnvelope<OrderListResponseDto>>

    @GET("shop/orders/{orderId}")
    suspend fun getOrderById(@Path("orderId") orderId: Int): Response<ApiEnvelope<OrderDetailResponseDto>>
}
