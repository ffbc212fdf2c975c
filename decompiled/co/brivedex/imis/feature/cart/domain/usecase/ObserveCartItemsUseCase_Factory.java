package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * Each get() re-resolves repositoryProvider and builds a new ObserveCartItemsUseCase. A wrong
 * provider passes create() and fails only when get() casts its result.
 */
public final class ObserveCartItemsUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private ObserveCartItemsUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveCartItemsUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static ObserveCartItemsUseCase_Factory create(
      c_2 repositoryProvider) {
    return new ObserveCartItemsUseCase_Factory(repositoryProvider);
  }

  public static ObserveCartItemsUseCase newInstance(CartRepository repository) {
    return new ObserveCartItemsUseCase(repository);
  }
}
