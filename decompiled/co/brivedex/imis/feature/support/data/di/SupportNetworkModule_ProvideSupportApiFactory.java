package co.brivedex.imis.feature.support.data.di;

import co.brivedex.imis.feature.support.data.remote.SupportApi;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportNetworkModule_ProvideSupportApiFactory implements Factory<SupportApi> {
  private final Provider<Retrofit> retrofitProvider;

  private SupportNetworkModule_ProvideSupportApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call asks the module again, so a new SupportApi may come back every time.
   */
  @Override
  public SupportApi get() {
    return provideSupportApi(retrofitProvider.get());
  }

  public static SupportNetworkModule_ProvideSupportApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SupportNetworkModule_ProvideSupportApiFactory(retrofitProvider);
  }

  /**
   * This is static so a caller holding a Retrofit can get a SupportApi without building a
   * factory. It always goes through the shared module instance.
   */
  public static SupportApi provideSupportApi(Retrofit retrofit) {
    SupportApi api = SupportNetworkModule.INSTANCE.provideSupportApi(retrofit);
    Preconditions.checkNotNullFromProvides(api);
    return api;
  }
}
