/*
 * Builds ContactUsViewModel instances for Dagger: create() wraps three providers, and get()
 * resolves the app context, the support repository and the cached-config use case before calling
 * newInstance().
 */
package co.brivedex.imis.feature.support.presentation;

import android.content.Context;

import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase;
import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactUsViewModel_Factory implements Factory<ContactUsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SupportRepository> repositoryProvider;

  private final Provider<GetCachedAppConfigUseCase> getCachedAppConfigUseCaseProvider;

  /**
   * The providers are stored but not called. Their order is appContext, repository, config use
   * case.
   */
  private ContactUsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SupportRepository> repositoryProvider,
      Provider<GetCachedAppConfigUseCase> getCachedAppConfigUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.getCachedAppConfigUseCaseProvider = getCachedAppConfigUseCaseProvider;
  }

  @Override
  public ContactUsViewModel get() {
    // Calls every provider on each invocation, so a new ContactUsViewModel is constructed each
    // time; whether the dependencies themselves are new depends on what the providers return.
    return newInstance(appContextProvider.get(), repositoryProvider.get(),
        getCachedAppConfigUseCaseProvider.get());
  }

  /**
   * Returns a fresh factory on each call rather than a shared one, since each factory holds the
   * specific providers it was given.
   */
  public static ContactUsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SupportRepository> repositoryProvider,
      Provider<GetCachedAppConfigUseCase> getCachedAppConfigUseCaseProvider) {
    return new ContactUsViewModel_Factory(appContextProvider, repositoryProvider, getCachedAppConfigUseCaseProvider);
  }

  public static ContactUsViewModel newInstance(Context appContext, SupportRepository repository,
      GetCachedAppConfigUseCase getCachedAppConfigUseCase) {
    return new ContactUsViewModel(appContext, repository, getCachedAppConfigUseCase);
  }
}
