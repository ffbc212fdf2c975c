/*
 * Supplies a CartApi to Dagger: get() pulls a Retrofit from the injected provider and hands it to
 * the static provideCartApi, which delegates to the CartNetworkModule singleton and rejects a null
 * result.
 */
package co.brivedex.imis.feature.cart.data.di;

import co.brivedex.imis.feature.cart.data.remote.CartApi;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CartNetworkModule_ProvideCartApiFactory implements Factory<CartApi> {
  private final Provider<Retrofit> retrofitProvider;

  private CartNetworkModule_ProvideCartApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartApi get() {
    // Each call asks the provider for a Retrofit again and builds a new API; this factory caches
    // nothing itself.
    return provideCartApi(retrofitProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain an instance.
   */
  public static CartNetworkModule_ProvideCartApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new CartNetworkModule_ProvideCartApiFactory(retrofitProvider);
  }

  /**
   * Shared by get() and direct callers, so both pass the built API through
   * Preconditions.checkNotNullFromProvides before returning it.
   */
  public static CartApi provideCartApi(Retrofit retrofit) {
    CartApi api = CartNetworkModule.INSTANCE.provideCartApi(retrofit);
    Preconditions.checkNotNullFromProvides(api);
    return api;
  }
}
