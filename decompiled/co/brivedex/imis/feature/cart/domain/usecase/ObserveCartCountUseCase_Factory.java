package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * Each get() re-resolves repositoryProvider and builds a new ObserveCartCountUseCase. A wrong
 * provider passes create() and fails only when get() casts its result.
 */
public final class ObserveCartCountUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private ObserveCartCountUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveCartCountUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static ObserveCartCountUseCase_Factory create(
      c_2 repositoryProvider) {
    return new ObserveCartCountUseCase_Factory(repositoryProvider);
  }

  public static ObserveCartCountUseCase newInstance(CartRepository repository) {
    return new ObserveCartCountUseCase(repository);
  }
}
