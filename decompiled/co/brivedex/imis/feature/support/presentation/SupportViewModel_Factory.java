/*
 * Builds SupportViewModel instances for Dagger from a single provider of the cached-config use
 * case, which create() stores and get() resolves.
 */
package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<GetCachedAppConfigUseCase> getCachedAppConfigUseCaseProvider;

  private SupportViewModel_Factory(
      Provider<GetCachedAppConfigUseCase> getCachedAppConfigUseCaseProvider) {
    this.getCachedAppConfigUseCaseProvider = getCachedAppConfigUseCaseProvider;
  }

  @Override
  public SupportViewModel get() {
    // Resolves the config use case anew on each call, so every get() returns a new
    // SupportViewModel.
    return newInstance(getCachedAppConfigUseCaseProvider.get());
  }

  /**
   * Returns a new factory wrapping the given provider; the provider is not called until get().
   */
  public static SupportViewModel_Factory create(
      Provider<GetCachedAppConfigUseCase> getCachedAppConfigUseCaseProvider) {
    return new SupportViewModel_Factory(getCachedAppConfigUseCaseProvider);
  }

  /**
   * Builds a SupportViewModel straight from an already resolved use case, bypassing the provider.
   */
  public static SupportViewModel newInstance(
      GetCachedAppConfigUseCase getCachedAppConfigUseCase) {
    return new SupportViewModel(getCachedAppConfigUseCase);
  }
}
