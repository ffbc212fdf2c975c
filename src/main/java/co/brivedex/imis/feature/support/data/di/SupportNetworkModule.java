package co.brivedex.imis.feature.support.data.di;

import co.brivedex.imis.feature.support.data.remote.SupportApi;

import com.google.firebase.crashlytics.internal.model.a_2;

import network.RetrofitClient;

public final class SupportNetworkModule {
  public static final int $stable = 0;

  /**
   * The constructor is private, so this is the only instance.
   */
  public static final SupportNetworkModule INSTANCE = new SupportNetworkModule();

  private SupportNetworkModule() {
  }

  public final SupportApi provideSupportApi(RetrofitClient retrofit) {
    // The result is cast to SupportApi, so any other type throws ClassCastException here.
    return (SupportApi) a_2.e(retrofit, "retrofit", SupportApi.class, "create(...)");
  }
}
