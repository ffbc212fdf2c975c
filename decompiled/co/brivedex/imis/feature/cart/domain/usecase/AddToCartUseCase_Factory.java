/*
 * Supplies AddToCartUseCase objects, each built from one CartRepository held behind a stored
 * provider. The constructor is private, so create() is the only way to get a factory; get()
 * resolves the provider and delegates to newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Every get() resolves repositoryProvider again and returns a new AddToCartUseCase.
 */
public final class AddToCartUseCase_Factory implements Factory<AddToCartUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private AddToCartUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddToCartUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static AddToCartUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new AddToCartUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds the use case from a repository the caller already holds, without touching any provider.
   */
  public static AddToCartUseCase newInstance(CartRepository repository) {
    return new AddToCartUseCase(repository);
  }
}
