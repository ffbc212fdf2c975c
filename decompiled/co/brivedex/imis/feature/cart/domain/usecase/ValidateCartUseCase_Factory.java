package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * A new ValidateCartUseCase is made on every get(). Because repositoryProvider is untyped, a wrong
 * provider only fails at the cast in get().
 */
public final class ValidateCartUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private ValidateCartUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ValidateCartUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static ValidateCartUseCase_Factory create(
      c_2 repositoryProvider) {
    return new ValidateCartUseCase_Factory(repositoryProvider);
  }

  public static ValidateCartUseCase newInstance(CartRepository repository) {
    return new ValidateCartUseCase(repository);
  }
}
