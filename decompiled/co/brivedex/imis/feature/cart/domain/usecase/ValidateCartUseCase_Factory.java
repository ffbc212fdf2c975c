/*
 * Supplies ValidateCartUseCase objects built around one CartRepository. The factory keeps the
 * provider passed to create() and resolves it in get() before calling newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A new ValidateCartUseCase is made on every get().
 */
public final class ValidateCartUseCase_Factory implements Factory<ValidateCartUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private ValidateCartUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ValidateCartUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static ValidateCartUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new ValidateCartUseCase_Factory(repositoryProvider);
  }

  /**
   * Direct constructor path for callers holding a repository; no provider is consulted here.
   */
  public static ValidateCartUseCase newInstance(CartRepository repository) {
    return new ValidateCartUseCase(repository);
  }
}
