/*
 * Supplies RemoveFromCartUseCase objects, each wrapping a CartRepository from a stored provider.
 * create() builds the factory; get() resolves the repository and delegates the construction to
 * newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A new RemoveFromCartUseCase is made on every get().
 */
public final class RemoveFromCartUseCase_Factory implements Factory<RemoveFromCartUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private RemoveFromCartUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoveFromCartUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static RemoveFromCartUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new RemoveFromCartUseCase_Factory(repositoryProvider);
  }

  /**
   * Only constructor call for the use case, reached both from get() and from callers that already
   * hold a repository.
   */
  public static RemoveFromCartUseCase newInstance(CartRepository repository) {
    return new RemoveFromCartUseCase(repository);
  }
}
