package co.brivedex.imis.feature.support.data.repository;

import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.feature.support.data.remote.SupportApi;

import inject.ValueProvider;

/**
 * Each get() builds a new DefaultSupportRepository from the current values of both providers.
 */
public final class DefaultSupportRepository_Factory implements ValueProvider {
  private final ValueProvider apiProvider;

  private final ValueProvider safeApiCallerProvider;

  private DefaultSupportRepository_Factory(ValueProvider apiProvider,
      ValueProvider safeApiCallerProvider) {
    this.apiProvider = apiProvider;
    this.safeApiCallerProvider = safeApiCallerProvider;
  }

  @Override
  public DefaultSupportRepository get() {
    // The api must come first and the caller second. Both providers share one type, so swapping
    // them in create() still compiles and fails only at these casts.
    return newInstance((SupportApi) apiProvider.get(), (SafeApiCaller) safeApiCallerProvider.get());
  }

  public static DefaultSupportRepository_Factory create(ValueProvider apiProvider,
      ValueProvider safeApiCallerProvider) {
    return new DefaultSupportRepository_Factory(apiProvider, safeApiCallerProvider);
  }

  public static DefaultSupportRepository newInstance(SupportApi api,
      SafeApiCaller safeApiCaller) {
    return new DefaultSupportRepository(api, safeApiCaller);
  }
}
