package co.brivedex.imis.feature.notifications.data.di;

import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi;

import gb.p_2;

import ih.s0_2;

import le.c_2;

public final class NotificationsNetworkModule_ProvideNotificationsApiFactory implements c_2 {
  private final c_2 retrofitProvider;

  private NotificationsNetworkModule_ProvideNotificationsApiFactory(
      c_2 retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationsApi get() {
    // The retrofit dependency is fetched and the module method runs again on every get(); this
    // factory keeps no result of its own.
    return provideNotificationsApi((s0_2) retrofitProvider.get());
  }

  public static NotificationsNetworkModule_ProvideNotificationsApiFactory create(
      c_2 retrofitProvider) {
    return new NotificationsNetworkModule_ProvideNotificationsApiFactory(retrofitProvider);
  }

  /**
   * Shared by get() and by callers without providers; the api passes through p_2.b before it is
   * returned.
   */
  public static NotificationsApi provideNotificationsApi(s0_2 retrofit) {
    NotificationsApi api = NotificationsNetworkModule.INSTANCE.provideNotificationsApi(retrofit);
    p_2.b(api);
    return api;
  }
}
