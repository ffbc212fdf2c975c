package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * Every get() resolves repositoryProvider again and returns a new AddToCartUseCase. A wrong
 * provider only fails at get(), on the cast.
 */
public final class AddToCartUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private AddToCartUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddToCartUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static AddToCartUseCase_Factory create(
      c_2 repositoryProvider) {
    return new AddToCartUseCase_Factory(repositoryProvider);
  }

  public static AddToCartUseCase newInstance(CartRepository repository) {
    return new AddToCartUseCase(repository);
  }
}
