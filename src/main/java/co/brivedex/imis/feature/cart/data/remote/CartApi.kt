/*
 * Declares the cart-details call. The cart's items and delivery choices go up as a JSON body, and
 * the priced cart comes back wrapped in ApiEnvelope.
 */
package co.brivedex.imis.feature.cart.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.cart.data.remote.dto.CartDetailsRequestDto
import co.brivedex.imis.feature.cart.data.remote.dto.CartDetailsResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CartApi {
    /**
     * The response, a Response around ApiEnvelope<CartDetailsResponseDto>, is returned when the
     * call completes.
     */
    @POST("shop/cart/details")
    suspend fun getCartDetails(@Body dto: CartDetailsRequestDto): Response<ApiEnvelope<CartDetailsResponseDto>>
}
