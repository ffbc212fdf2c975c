package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * A new RemoveFromCartUseCase is made on every get(). Because repositoryProvider is untyped, a
 * wrong provider only fails at the cast in get().
 */
public final class RemoveFromCartUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private RemoveFromCartUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoveFromCartUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static RemoveFromCartUseCase_Factory create(
      c_2 repositoryProvider) {
    return new RemoveFromCartUseCase_Factory(repositoryProvider);
  }

  public static RemoveFromCartUseCase newInstance(CartRepository repository) {
    return new RemoveFromCartUseCase(repository);
  }
}
