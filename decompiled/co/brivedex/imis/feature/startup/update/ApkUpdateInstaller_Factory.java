package co.brivedex.imis.feature.startup.update;

import dagger.internal.Factory;
import dagger.internal.Provider;

import http.HttpClient;

/**
 * Each get() builds a new ApkUpdateInstaller with whatever HttpClient the provider returns at that
 * moment.
 */
public final class ApkUpdateInstaller_Factory implements Factory<ApkUpdateInstaller> {
  private final Provider<HttpClient> okHttpClientProvider;

  private ApkUpdateInstaller_Factory(Provider<HttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApkUpdateInstaller get() {
    return newInstance(okHttpClientProvider.get());
  }

  public static ApkUpdateInstaller_Factory create(Provider<HttpClient> okHttpClientProvider) {
    return new ApkUpdateInstaller_Factory(okHttpClientProvider);
  }

  public static ApkUpdateInstaller newInstance(HttpClient okHttpClient) {
    return new ApkUpdateInstaller(okHttpClient);
  }
}
