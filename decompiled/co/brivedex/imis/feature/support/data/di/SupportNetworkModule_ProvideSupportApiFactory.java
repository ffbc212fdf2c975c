package co.brivedex.imis.feature.support.data.di;

import co.brivedex.imis.feature.support.data.remote.SupportApi;

import util.NullGuard;

import network.RetrofitClient;

import inject.ValueProvider;

public final class SupportNetworkModule_ProvideSupportApiFactory implements ValueProvider {
  private final ValueProvider retrofitProvider;

  private SupportNetworkModule_ProvideSupportApiFactory(
      ValueProvider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call asks the module again, so a new SupportApi may come back every time.
   */
  @Override
  public SupportApi get() {
    return provideSupportApi((RetrofitClient) retrofitProvider.get());
  }

  public static SupportNetworkModule_ProvideSupportApiFactory create(
      ValueProvider retrofitProvider) {
    return new SupportNetworkModule_ProvideSupportApiFactory(retrofitProvider);
  }

  /**
   * This is static so a caller holding a RetrofitClient can get a SupportApi without building a
   * factory. It always goes through the shared module instance.
   */
  public static SupportApi provideSupportApi(RetrofitClient retrofit) {
    SupportApi api = SupportNetworkModule.INSTANCE.provideSupportApi(retrofit);
    NullGuard.checkNotNullFromProvides(api);
    return api;
  }
}
