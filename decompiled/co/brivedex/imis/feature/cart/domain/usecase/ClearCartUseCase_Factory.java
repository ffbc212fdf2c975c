package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * Each get() builds a fresh ClearCartUseCase. A provider of the wrong type is accepted by create()
 * and only fails on the cast in get().
 */
public final class ClearCartUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private ClearCartUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ClearCartUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static ClearCartUseCase_Factory create(
      c_2 repositoryProvider) {
    return new ClearCartUseCase_Factory(repositoryProvider);
  }

  public static ClearCartUseCase newInstance(CartRepository repository) {
    return new ClearCartUseCase(repository);
  }
}
