/*
 * Supplies DefaultCartRepository objects to a Dagger graph from four injected dependencies: a cart
 * item DAO, the cart API, a SafeApiCaller and a kotlinx Json instance. create() wraps the
 * providers in a factory, get() resolves them and hands the values to newInstance, which holds the
 * only constructor call.
 */
package co.brivedex.imis.feature.cart.data.repository;

import co.brivedex.imis.core.database.cart.CartItemDao;
import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.feature.cart.data.remote.CartApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

/**
 * Providers are only stored here. Each get() resolves all four and constructs a new
 * DefaultCartRepository, so instances are never shared through this factory.
 */
public final class DefaultCartRepository_Factory implements Factory<DefaultCartRepository> {
  private final Provider<CartItemDao> cartItemDaoProvider;

  private final Provider<CartApi> apiProvider;

  private final Provider<SafeApiCaller> safeApiCallerProvider;

  private final Provider<Json> jsonProvider;

  private DefaultCartRepository_Factory(Provider<CartItemDao> cartItemDaoProvider,
      Provider<CartApi> apiProvider, Provider<SafeApiCaller> safeApiCallerProvider,
      Provider<Json> jsonProvider) {
    this.cartItemDaoProvider = cartItemDaoProvider;
    this.apiProvider = apiProvider;
    this.safeApiCallerProvider = safeApiCallerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public DefaultCartRepository get() {
    // Providers are called left to right in constructor parameter order; if one throws, the later
    // ones are not called and no repository is built.
    return newInstance(cartItemDaoProvider.get(), apiProvider.get(), safeApiCallerProvider.get(), jsonProvider.get());
  }

  public static DefaultCartRepository_Factory create(
      Provider<CartItemDao> cartItemDaoProvider, Provider<CartApi> apiProvider,
      Provider<SafeApiCaller> safeApiCallerProvider, Provider<Json> jsonProvider) {
    return new DefaultCartRepository_Factory(cartItemDaoProvider, apiProvider, safeApiCallerProvider, jsonProvider);
  }

  /**
   * Builds the repository straight from values the caller already holds, with no provider
   * involved; its argument order must match the DefaultCartRepository constructor.
   */
  public static DefaultCartRepository newInstance(CartItemDao cartItemDao, CartApi api,
      SafeApiCaller safeApiCaller, Json json) {
    return new DefaultCartRepository(cartItemDao, api, safeApiCaller, json);
  }
}
