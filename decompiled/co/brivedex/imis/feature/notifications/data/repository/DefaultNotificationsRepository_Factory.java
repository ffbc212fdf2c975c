/*
 * Builds DefaultNotificationsRepository instances for dependency injection from four providers:
 * the notifications api, a safe api caller, an envelope reader and a network error mapper.
 * create() wraps the providers in a factory. get() reads one value from each provider and hands
 * them to newInstance, which calls the constructor. The factory keeps only the providers, so every
 * get() returns a new repository, and whether its dependencies are shared depends on how each
 * provider is scoped.
 */
package co.brivedex.imis.feature.notifications.data.repository;

import co.brivedex.imis.core.network.call.ApiEnvelopeReader;
import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.core.network.error.NetworkErrorMapper;
import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultNotificationsRepository_Factory implements Factory<DefaultNotificationsRepository> {
  private final Provider<NotificationsApi> apiProvider;

  private final Provider<SafeApiCaller> safeApiCallerProvider;

  private final Provider<ApiEnvelopeReader> envelopeReaderProvider;

  private final Provider<NetworkErrorMapper> errorMapperProvider;

  /**
   * The constructor is private, so a factory can only be obtained through create().
   */
  private DefaultNotificationsRepository_Factory(Provider<NotificationsApi> apiProvider,
      Provider<SafeApiCaller> safeApiCallerProvider,
      Provider<ApiEnvelopeReader> envelopeReaderProvider,
      Provider<NetworkErrorMapper> errorMapperProvider) {
    this.apiProvider = apiProvider;
    this.safeApiCallerProvider = safeApiCallerProvider;
    this.envelopeReaderProvider = envelopeReaderProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public DefaultNotificationsRepository get() {
    // The argument order must match newInstance: api, safe caller, envelope reader, then error
    // mapper.
    return newInstance(apiProvider.get(), safeApiCallerProvider.get(), envelopeReaderProvider.get(), errorMapperProvider.get());
  }

  /**
   * No null checks happen here: the providers are stored as given and are not read until get()
   * runs.
   */
  public static DefaultNotificationsRepository_Factory create(
      Provider<NotificationsApi> apiProvider, Provider<SafeApiCaller> safeApiCallerProvider,
      Provider<ApiEnvelopeReader> envelopeReaderProvider,
      Provider<NetworkErrorMapper> errorMapperProvider) {
    return new DefaultNotificationsRepository_Factory(apiProvider, safeApiCallerProvider, envelopeReaderProvider, errorMapperProvider);
  }

  /**
   * This static path builds the repository without providers and keeps the constructor call in one
   * place.
   */
  public static DefaultNotificationsRepository newInstance(NotificationsApi api,
      SafeApiCaller safeApiCaller, ApiEnvelopeReader envelopeReader,
      NetworkErrorMapper errorMapper) {
    return new DefaultNotificationsRepository(api, safeApiCaller, envelopeReader, errorMapper);
  }
}
