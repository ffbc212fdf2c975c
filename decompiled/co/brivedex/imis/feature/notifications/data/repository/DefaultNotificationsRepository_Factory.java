package co.brivedex.imis.feature.notifications.data.repository;

import co.brivedex.imis.core.network.call.ApiEnvelopeReader;
import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.core.network.error.NetworkErrorMapper;
import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi;

import le.c_2;

public final class DefaultNotificationsRepository_Factory implements c_2 {
  private final c_2 apiProvider;

  private final c_2 safeApiCallerProvider;

  private final c_2 envelopeReaderProvider;

  private final c_2 errorMapperProvider;

  private DefaultNotificationsRepository_Factory(c_2 apiProvider,
      c_2 safeApiCallerProvider,
      c_2 envelopeReaderProvider,
      c_2 errorMapperProvider) {
    this.apiProvider = apiProvider;
    this.safeApiCallerProvider = safeApiCallerProvider;
    this.envelopeReaderProvider = envelopeReaderProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public DefaultNotificationsRepository get() {
    // The argument order must match newInstance: api, safe caller, envelope reader, then error
    // mapper. The providers are raw, so a provider of the wrong type throws ClassCastException
    // here on get(), not when the factory is created.
    return newInstance((NotificationsApi) apiProvider.get(), (SafeApiCaller) safeApiCallerProvider.get(), (ApiEnvelopeReader) envelopeReaderProvider.get(), (NetworkErrorMapper) errorMapperProvider.get());
  }

  public static DefaultNotificationsRepository_Factory create(
      c_2 apiProvider, c_2 safeApiCallerProvider,
      c_2 envelopeReaderProvider,
      c_2 errorMapperProvider) {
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
