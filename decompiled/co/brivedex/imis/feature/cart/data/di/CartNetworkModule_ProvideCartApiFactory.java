package co.brivedex.imis.feature.cart.data.di;

import co.brivedex.imis.feature.cart.data.remote.CartApi;

import gb.p_2;

import ih.s0_2;

import le.c_2;

/**
 * Nothing is cached: every get() calls retrofitProvider.get() and builds the API again through
 * provideCartApi.
 */
public final class CartNetworkModule_ProvideCartApiFactory implements c_2 {
  private final c_2 retrofitProvider;

  private CartNetworkModule_ProvideCartApiFactory(c_2 retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartApi get() {
    return provideCartApi((s0_2) retrofitProvider.get());
  }

  public static CartNetworkModule_ProvideCartApiFactory create(c_2 retrofitProvider) {
    return new CartNetworkModule_ProvideCartApiFactory(retrofitProvider);
  }

  /**
   * Shared by get() and direct callers, so both pass the built API through p_2.b before returning
   * it.
   */
  public static CartApi provideCartApi(s0_2 retrofit) {
    CartApi api = CartNetworkModule.INSTANCE.provideCartApi(retrofit);
    p_2.b(api);
    return api;
  }
}
