/*
 * Builds MainShellViewModel instances for dependency injection from four providers: the app-config
 * and cart-count use cases, a session coordinator and a key string. create() only stores the
 * providers; get() pulls one value from each and hands them to newInstance(), which calls the
 * constructor.
 */
package co.brivedex.imis.navigation;

import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase;
import co.brivedex.imis.core.datastore.session.SessionCoordinator;
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Every get() resolves all four providers again and builds a new MainShellViewModel, so none is
 * cached here.
 */
public final class MainShellViewModel_Factory implements Factory<MainShellViewModel> {
  private final Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider;

  private final Provider<ObserveCartCountUseCase> observeCartCountUseCaseProvider;

  private final Provider<SessionCoordinator> sessionCoordinatorProvider;

  /**
   * Supplies the string passed as the view model's last constructor argument; nothing here checks
   * its value.
   */
  private final Provider<String> neshanApiKeyProvider;

  /**
   * Private; instances come only from create().
   */
  private MainShellViewModel_Factory(
      Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider,
      Provider<ObserveCartCountUseCase> observeCartCountUseCaseProvider,
      Provider<SessionCoordinator> sessionCoordinatorProvider,
      Provider<String> neshanApiKeyProvider) {
    this.observeAppConfigUseCaseProvider = observeAppConfigUseCaseProvider;
    this.observeCartCountUseCaseProvider = observeCartCountUseCaseProvider;
    this.sessionCoordinatorProvider = sessionCoordinatorProvider;
    this.neshanApiKeyProvider = neshanApiKeyProvider;
  }

  @Override
  public MainShellViewModel get() {
    // Reads the providers in constructor order; a null from any of them is passed on unchanged,
    // since nothing in this class checks it.
    return newInstance(observeAppConfigUseCaseProvider.get(), observeCartCountUseCaseProvider.get(), sessionCoordinatorProvider.get(), neshanApiKeyProvider.get());
  }

  /**
   * Holds the providers without calling them, so no dependency is resolved until get() runs.
   */
  public static MainShellViewModel_Factory create(
      Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider,
      Provider<ObserveCartCountUseCase> observeCartCountUseCaseProvider,
      Provider<SessionCoordinator> sessionCoordinatorProvider,
      Provider<String> neshanApiKeyProvider) {
    return new MainShellViewModel_Factory(observeAppConfigUseCaseProvider, observeCartCountUseCaseProvider, sessionCoordinatorProvider, neshanApiKeyProvider);
  }

  /**
   * Argument order must match the MainShellViewModel constructor: config use case, cart count use
   * case, session coordinator, then the key string.
   */
  public static MainShellViewModel newInstance(ObserveAppConfigUseCase observeAppConfigUseCase,
      ObserveCartCountUseCase observeCartCountUseCase, SessionCoordinator sessionCoordinator,
      String neshanApiKey) {
    // Static, so a caller that already holds the four values can build a view model without any
    // provider.
    return new MainShellViewModel(observeAppConfigUseCase, observeCartCountUseCase, sessionCoordinator, neshanApiKey);
  }
}
