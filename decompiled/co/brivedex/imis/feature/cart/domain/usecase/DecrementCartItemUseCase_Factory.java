/*
 * Supplies DecrementCartItemUseCase objects, each wrapping a CartRepository taken from a stored
 * provider. create() is the public way in because the constructor is private; get() resolves the
 * repository and builds through newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * No instance is kept: get() returns a new DecrementCartItemUseCase each time.
 */
public final class DecrementCartItemUseCase_Factory implements Factory<DecrementCartItemUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private DecrementCartItemUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DecrementCartItemUseCase get() {
    // The provider is asked for a repository on every call, so whether use cases share one
    // repository depends on that provider's scope, not on this factory.
    return newInstance(repositoryProvider.get());
  }

  public static DecrementCartItemUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new DecrementCartItemUseCase_Factory(repositoryProvider);
  }

  public static DecrementCartItemUseCase newInstance(CartRepository repository) {
    return new DecrementCartItemUseCase(repository);
  }
}
