/*
 * Produces ObserveCartCountUseCase objects from one CartRepository provider. create() wraps the
 * provider in a factory, and get() resolves it at call time and forwards the repository to
 * newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() re-resolves repositoryProvider and builds a new ObserveCartCountUseCase.
 */
public final class ObserveCartCountUseCase_Factory implements Factory<ObserveCartCountUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private ObserveCartCountUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveCartCountUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static ObserveCartCountUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new ObserveCartCountUseCase_Factory(repositoryProvider);
  }

  /**
   * Static constructor path shared by get() and by callers holding a repository; any change to the
   * use case constructor must be matched here.
   */
  public static ObserveCartCountUseCase newInstance(CartRepository repository) {
    return new ObserveCartCountUseCase(repository);
  }
}
