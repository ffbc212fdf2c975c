/*
 * Supplies a NotificationsApi for dependency injection. create wraps a Retrofit provider, and each
 * get() pulls a Retrofit from it and hands it to the static provideNotificationsApi. That method
 * delegates to the NotificationsNetworkModule singleton.
 */
package co.brivedex.imis.feature.notifications.data.di;

import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsNetworkModule_ProvideNotificationsApiFactory implements Factory<NotificationsApi> {
  /**
   * Resolved lazily: no Retrofit is requested at construction, only once per get() call.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NotificationsNetworkModule_ProvideNotificationsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationsApi get() {
    return provideNotificationsApi(retrofitProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to build the factory from outside.
   */
  public static NotificationsNetworkModule_ProvideNotificationsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NotificationsNetworkModule_ProvideNotificationsApiFactory(retrofitProvider);
  }

  /**
   * Shared by get() and by callers without providers; the api passes through
   * Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static NotificationsApi provideNotificationsApi(Retrofit retrofit) {
    NotificationsApi api = NotificationsNetworkModule.INSTANCE.provideNotificationsApi(retrofit);
    Preconditions.checkNotNullFromProvides(api);
    return api;
  }
}
