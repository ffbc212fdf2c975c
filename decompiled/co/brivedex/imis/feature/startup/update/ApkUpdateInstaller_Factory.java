package co.brivedex.imis.feature.startup.update;

import inject.ValueProvider;

import http.HttpClient;

/**
 * Each get() builds a new ApkUpdateInstaller with whatever HttpClient the provider returns at that
 * moment.
 */
public final class ApkUpdateInstaller_Factory implements ValueProvider {
  private final ValueProvider okHttpClientProvider;

  private ApkUpdateInstaller_Factory(ValueProvider okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApkUpdateInstaller get() {
    // A provider that yields anything other than an HttpClient throws ClassCastException here.
    return newInstance((HttpClient) okHttpClientProvider.get());
  }

  public static ApkUpdateInstaller_Factory create(ValueProvider okHttpClientProvider) {
    return new ApkUpdateInstaller_Factory(okHttpClientProvider);
  }

  public static ApkUpdateInstaller newInstance(HttpClient okHttpClient) {
    return new ApkUpdateInstaller(okHttpClient);
  }
}
