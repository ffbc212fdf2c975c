/*
 * Produces ClearCartUseCase objects for a Dagger graph from a single CartRepository provider.
 * create() stores that provider, and get() resolves it and passes the repository on to
 * newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a fresh ClearCartUseCase.
 */
public final class ClearCartUseCase_Factory implements Factory<ClearCartUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private ClearCartUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ClearCartUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static ClearCartUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new ClearCartUseCase_Factory(repositoryProvider);
  }

  /**
   * Direct path for callers that already have a repository; get() also ends here, so this is the
   * only constructor call.
   */
  public static ClearCartUseCase newInstance(CartRepository repository) {
    return new ClearCartUseCase(repository);
  }
}
