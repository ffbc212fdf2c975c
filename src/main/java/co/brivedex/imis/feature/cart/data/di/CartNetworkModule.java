package co.brivedex.imis.feature.cart.data.di;

import co.brivedex.imis.feature.cart.data.remote.CartApi;

import com.google.firebase.crashlytics.internal.model.a_2;

import ih.s0_2;

/**
 * Stateless singleton: the constructor is private, so INSTANCE is the only object of this type.
 */
public final class CartNetworkModule {
    public static final CartNetworkModule INSTANCE = new CartNetworkModule();

    private CartNetworkModule() {
    }

    public final CartApi provideCartApi(s0_2 retrofit) {
        // Creates the CartApi implementation from the given retrofit instance
        return (CartApi) a_2.e(retrofit, "retrofit", CartApi.class, "create(...)");
    }
}
