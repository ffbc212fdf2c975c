package co.brivedex.imis.feature.cart.data.repository;

import co.brivedex.imis.core.database.cart.CartItemDao;
import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.feature.cart.data.remote.CartApi;

import le.c_2;

/**
 * Providers are only stored here. Each get() resolves all four and constructs a new
 * DefaultCartRepository, so instances are never shared through this factory.
 */
public final class DefaultCartRepository_Factory implements c_2 {
  private final c_2 cartItemDaoProvider;

  private final c_2 apiProvider;

  private final c_2 safeApiCallerProvider;

  private final c_2 jsonProvider;

  private DefaultCartRepository_Factory(c_2 cartItemDaoProvider,
      c_2 apiProvider, c_2 safeApiCallerProvider,
      c_2 jsonProvider) {
    this.cartItemDaoProvider = cartItemDaoProvider;
    this.apiProvider = apiProvider;
    this.safeApiCallerProvider = safeApiCallerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public DefaultCartRepository get() {
    // The json cast is fully qualified because the simple name c_2 already means le.c_2 in this
    // file. All providers share that one type, so swapped arguments in create() compile and only
    // fail as a ClassCastException here.
    return newInstance((CartItemDao) cartItemDaoProvider.get(), (CartApi) apiProvider.get(), (SafeApiCaller) safeApiCallerProvider.get(), (kg.c_2) jsonProvider.get());
  }

  public static DefaultCartRepository_Factory create(
      c_2 cartItemDaoProvider, c_2 apiProvider,
      c_2 safeApiCallerProvider, c_2 jsonProvider) {
    return new DefaultCartRepository_Factory(cartItemDaoProvider, apiProvider, safeApiCallerProvider, jsonProvider);
  }

  public static DefaultCartRepository newInstance(CartItemDao cartItemDao, CartApi api,
      SafeApiCaller safeApiCaller, kg.c_2 json) {
    return new DefaultCartRepository(cartItemDao, api, safeApiCaller, json);
  }
}
