package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * No instance is kept: get() returns a new DecrementCartItemUseCase each time. The provider's type
 * is checked only by the cast in get(), not by create().
 */
public final class DecrementCartItemUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private DecrementCartItemUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DecrementCartItemUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static DecrementCartItemUseCase_Factory create(
      c_2 repositoryProvider) {
    return new DecrementCartItemUseCase_Factory(repositoryProvider);
  }

  public static DecrementCartItemUseCase newInstance(CartRepository repository) {
    return new DecrementCartItemUseCase(repository);
  }
}
