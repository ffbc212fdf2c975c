/*
 * Supplies ObserveCartItemsUseCase objects built around a single CartRepository. The factory
 * stores only the provider given to create(); get() resolves it and passes the result to
 * newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() re-resolves repositoryProvider and builds a new ObserveCartItemsUseCase.
 */
public final class ObserveCartItemsUseCase_Factory implements Factory<ObserveCartItemsUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private ObserveCartItemsUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveCartItemsUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static ObserveCartItemsUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new ObserveCartItemsUseCase_Factory(repositoryProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold a repository; get() reaches the
   * constructor through this same method.
   */
  public static ObserveCartItemsUseCase newInstance(CartRepository repository) {
    return new ObserveCartItemsUseCase(repository);
  }
}
