package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase;

import inject.ValueProvider;

public final class SupportViewModel_Factory implements ValueProvider {
  private final ValueProvider getCachedAppConfigUseCaseProvider;

  private SupportViewModel_Factory(
      ValueProvider getCachedAppConfigUseCaseProvider) {
    this.getCachedAppConfigUseCaseProvider = getCachedAppConfigUseCaseProvider;
  }

  @Override
  public SupportViewModel get() {
    // Resolves the config use case anew on each call, so every get() returns a new
    // SupportViewModel; a wrongly typed provider throws ClassCastException.
    return newInstance((GetCachedAppConfigUseCase) getCachedAppConfigUseCaseProvider.get());
  }

  public static SupportViewModel_Factory create(
      ValueProvider getCachedAppConfigUseCaseProvider) {
    return new SupportViewModel_Factory(getCachedAppConfigUseCaseProvider);
  }

  /**
   * Builds directly from an already resolved use case, without a provider.
   */
  public static SupportViewModel newInstance(
      GetCachedAppConfigUseCase getCachedAppConfigUseCase) {
    return new SupportViewModel(getCachedAppConfigUseCase);
  }
}
