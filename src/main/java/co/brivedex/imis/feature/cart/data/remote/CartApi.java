package co.brivedex.imis.feature.cart.data.remote;

import co.brivedex.imis.core.network.model.ApiEnvelope;
import co.brivedex.imis.feature.cart.data.remote.dto.CartDetailsRequestDto;
import co.brivedex.imis.feature.cart.data.remote.dto.CartDetailsResponseDto;

import ih.q0_2;

import kh.a_2;
import kh.o_2;

import re.c_2;

public interface CartApi {

    /**
     * The response type, q0_2 around ApiEnvelope<CartDetailsResponseDto>, is delivered through
     * continuation.
     */
    @o_2("shop/cart/details")
    Object getCartDetails(@a_2 CartDetailsRequestDto dto, c_2<? super q0_2<ApiEnvelope<CartDetailsResponseDto>>> continuation);

}
