package co.brivedex.imis.feature.support.presentation;

import android.content.Context;

import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase;
import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import inject.ValueProvider;

public final class ContactUsViewModel_Factory implements ValueProvider {
  private final ValueProvider appContextProvider;

  private final ValueProvider repositoryProvider;

  private final ValueProvider getCachedAppConfigUseCaseProvider;

  /**
   * The providers are stored but not called. Their order must match appContext, repository, config
   * use case, or get() throws ClassCastException.
   */
  private ContactUsViewModel_Factory(ValueProvider appContextProvider,
      ValueProvider repositoryProvider,
      ValueProvider getCachedAppConfigUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.getCachedAppConfigUseCaseProvider = getCachedAppConfigUseCaseProvider;
  }

  @Override
  public ContactUsViewModel get() {
    // Each call resolves all three dependencies again, left to right, and builds a new view model.
    return newInstance((Context) appContextProvider.get(), (SupportRepository) repositoryProvider.get(),
        (GetCachedAppConfigUseCase) getCachedAppConfigUseCaseProvider.get());
  }

  public static ContactUsViewModel_Factory create(ValueProvider appContextProvider,
      ValueProvider repositoryProvider,
      ValueProvider getCachedAppConfigUseCaseProvider) {
    return new ContactUsViewModel_Factory(appContextProvider, repositoryProvider, getCachedAppConfigUseCaseProvider);
  }

  /**
   * Skips the providers when the dependencies are already at hand.
   */
  public static ContactUsViewModel newInstance(Context appContext, SupportRepository repository,
      GetCachedAppConfigUseCase getCachedAppConfigUseCase) {
    return new ContactUsViewModel(appContext, repository, getCachedAppConfigUseCase);
  }
}
