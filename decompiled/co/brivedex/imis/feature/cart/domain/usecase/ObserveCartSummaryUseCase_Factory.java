package co.brivedex.imis.feature.cart.domain.usecase;

import co.brivedex.imis.feature.cart.domain.repository.CartRepository;

import le.c_2;

/**
 * Each get() re-resolves repositoryProvider and builds a new ObserveCartSummaryUseCase. A wrong
 * provider passes create() and fails only when get() casts its result.
 */
public final class ObserveCartSummaryUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private ObserveCartSummaryUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ObserveCartSummaryUseCase get() {
    return newInstance((CartRepository) repositoryProvider.get());
  }

  public static ObserveCartSummaryUseCase_Factory create(
      c_2 repositoryProvider) {
    return new ObserveCartSummaryUseCase_Factory(repositoryProvider);
  }

  public static ObserveCartSummaryUseCase newInstance(CartRepository repository) {
    return new ObserveCartSummaryUseCase(repository);
  }
}
