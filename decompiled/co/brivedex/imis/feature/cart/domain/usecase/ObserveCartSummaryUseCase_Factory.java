/*
 * Produces ObserveCartSummaryUseCase objects from one CartRepository provider. The private
 * constructor leaves create() as the only way to make the factory, and get() resolves the provider
 * before calling newInstance.
 */
package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() re-resolves repositoryProvider and builds a new ObserveCartSummaryUseCase.
 */
public final class ObserveCartSummaryUseCase_Factory implements Factory<ObserveCartSummaryUseCase> {
  private final Provider<CartRepository> repositoryProvider;

  private ObserveCartSummaryUseCase_Factory(Provider<CartRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveCartSummaryUseCase get() {
    // If the repository provider throws, the exception propagates from here and no use case is
    // created.
    return newInstance(repositoryProvider.get());
  }

  public static ObserveCartSummaryUseCase_Factory create(
      Provider<CartRepository> repositoryProvider) {
    return new ObserveCartSummaryUseCase_Factory(repositoryProvider);
  }

  public static ObserveCartSummaryUseCase newInstance(CartRepository repository) {
    return new ObserveCartSummaryUseCase(repository);
  }
}
