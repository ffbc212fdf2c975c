package co.brivedex.imis.navigation;

import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase;
import co.brivedex.imis.core.datastore.session.SessionCoordinator;
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase;

import le.c_2;

/**
 * Every get() resolves all four providers again and builds a new MainShellViewModel, so none is
 * cached here.
 */
public final class MainShellViewModel_Factory implements c_2 {
  private final c_2 observeAppConfigUseCaseProvider;

  private final c_2 observeCartCountUseCaseProvider;

  private final c_2 sessionCoordinatorProvider;

  private final c_2 neshanApiKeyProvider;

  /**
   * Private; instances come only from create().
   */
  private MainShellViewModel_Factory(
      c_2 observeAppConfigUseCaseProvider,
      c_2 observeCartCountUseCaseProvider,
      c_2 sessionCoordinatorProvider,
      c_2 neshanApiKeyProvider) {
    this.observeAppConfigUseCaseProvider = observeAppConfigUseCaseProvider;
    this.observeCartCountUseCaseProvider = observeCartCountUseCaseProvider;
    this.sessionCoordinatorProvider = sessionCoordinatorProvider;
    this.neshanApiKeyProvider = neshanApiKeyProvider;
  }

  @Override
  public MainShellViewModel get() {
    // Each provider's value is cast to the type newInstance expects, so a provider yielding
    // another type fails here with ClassCastException.
    return newInstance((ObserveAppConfigUseCase) observeAppConfigUseCaseProvider.get(), (ObserveCartCountUseCase) observeCartCountUseCaseProvider.get(), (SessionCoordinator) sessionCoordinatorProvider.get(), (String) neshanApiKeyProvider.get());
  }

  public static MainShellViewModel_Factory create(
      c_2 observeAppConfigUseCaseProvider,
      c_2 observeCartCountUseCaseProvider,
      c_2 sessionCoordinatorProvider,
      c_2 neshanApiKeyProvider) {
    return new MainShellViewModel_Factory(observeAppConfigUseCaseProvider, observeCartCountUseCaseProvider, sessionCoordinatorProvider, neshanApiKeyProvider);
  }

  /**
   * Argument order must match the MainShellViewModel constructor: config use case, cart count use
   * case, session coordinator, then the key string.
   */
  public static MainShellViewModel newInstance(ObserveAppConfigUseCase observeAppConfigUseCase,
      ObserveCartCountUseCase observeCartCountUseCase, SessionCoordinator sessionCoordinator,
      String neshanApiKey) {
    return new MainShellViewModel(observeAppConfigUseCase, observeCartCountUseCase, sessionCoordinator, neshanApiKey);
  }
}
