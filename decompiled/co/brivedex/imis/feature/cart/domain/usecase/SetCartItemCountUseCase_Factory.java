package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * Each get() re-resolves repositoryProvider and builds a new SetCartItemCountUseCase. A wrong
 * provider passes create() and fails only when get() casts its result.
 */
public final class SetCartItemCountUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private SetCartItemCountUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetCartItemCountUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static SetCartItemCountUseCase_Factory create(
      c_2 repositoryProvider) {
    return new SetCartItemCountUseCase_Factory(repositoryProvider);
  }

  public static SetCartItemCountUseCase newInstance(CartRepository repository) {
    return new SetCartItemCountUseCase(repository);
  }
}
