/*
 * Produces SetCartItemCountUseCase objects from a single CartRepository provider. create() keeps
 * the provider in a final field, and get() resolves it at call time and builds through
 * newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() re-resolves repositoryProvider and builds a new SetCartItemCountUseCase.
 */
public final class SetCartItemCountUseCase_Factory implements Factory<SetCartItemCountUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private SetCartItemCountUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetCartItemCountUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static SetCartItemCountUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new SetCartItemCountUseCase_Factory(repositoryProvider);
  }

  /**
   * Lets a caller build the use case from a repository it already holds; get() uses the same path,
   * so both stay consistent with the constructor.
   */
  public static SetCartItemCountUseCase newInstance(CartRepository repository) {
    return new SetCartItemCountUseCase(repository);
  }
}
