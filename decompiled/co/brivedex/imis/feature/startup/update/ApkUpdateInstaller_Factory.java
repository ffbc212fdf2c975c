/*
 * Turns one OkHttpClient provider into ApkUpdateInstaller instances: create() stores the provider,
 * and get() resolves it and passes the client to newInstance().
 */
package co.brivedex.imis.feature.startup.update;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * Each get() builds a new ApkUpdateInstaller with whatever OkHttpClient the provider returns at
 * that moment.
 */
public final class ApkUpdateInstaller_Factory implements Factory<ApkUpdateInstaller> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private ApkUpdateInstaller_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApkUpdateInstaller get() {
    return newInstance(okHttpClientProvider.get());
  }

  public static ApkUpdateInstaller_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new ApkUpdateInstaller_Factory(okHttpClientProvider);
  }

  /**
   * get() also goes through this method, so this is the only place that calls the
   * ApkUpdateInstaller constructor.
   */
  public static ApkUpdateInstaller newInstance(OkHttpClient okHttpClient) {
    return new ApkUpdateInstaller(okHttpClient);
  }
}
