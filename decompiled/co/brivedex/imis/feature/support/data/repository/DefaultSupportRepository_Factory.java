/*
 * Supplies DefaultSupportRepository instances for dependency injection: create() captures a
 * SupportApi provider and a SafeApiCaller provider, and get() resolves both and passes them
 * through newInstance() to the constructor.
 */
package co.brivedex.imis.feature.support.data.repository;

import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.feature.support.data.remote.SupportApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new DefaultSupportRepository from the current values of both providers.
 */
public final class DefaultSupportRepository_Factory implements Factory<DefaultSupportRepository> {
  /**
   * Both provider fields are final and set only in the private constructor, so a factory's wiring
   * is fixed once create() returns.
   */
  private final Provider<SupportApi> apiProvider;

  private final Provider<SafeApiCaller> safeApiCallerProvider;

  private DefaultSupportRepository_Factory(Provider<SupportApi> apiProvider,
      Provider<SafeApiCaller> safeApiCallerProvider) {
    this.apiProvider = apiProvider;
    this.safeApiCallerProvider = safeApiCallerProvider;
  }

  @Override
  public DefaultSupportRepository get() {
    // The api must come first and the caller second.
    return newInstance(apiProvider.get(), safeApiCallerProvider.get());
  }

  public static DefaultSupportRepository_Factory create(Provider<SupportApi> apiProvider,
      Provider<SafeApiCaller> safeApiCallerProvider) {
    return new DefaultSupportRepository_Factory(apiProvider, safeApiCallerProvider);
  }

  /**
   * Because get() also goes through this method, this is the single place that maps the two values
   * onto the repository constructor.
   */
  public static DefaultSupportRepository newInstance(SupportApi api,
      SafeApiCaller safeApiCaller) {
    return new DefaultSupportRepository(api, safeApiCaller);
  }
}
