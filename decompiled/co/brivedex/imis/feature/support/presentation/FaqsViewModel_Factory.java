/*
 * Supplies FaqsViewModel instances to the dependency-injection graph. create() wraps a
 * GetFaqsUseCase provider, get() resolves the use case from it, and newInstance() hands that use
 * case to the constructor.
 */
package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.feature.support.domain.usecase.GetFaqsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FaqsViewModel_Factory implements Factory<FaqsViewModel> {
  /**
   * Not called by the constructor; only get() asks it for a use case.
   */
  private final Provider<GetFaqsUseCase> getFaqsUseCaseProvider;

  private FaqsViewModel_Factory(Provider<GetFaqsUseCase> getFaqsUseCaseProvider) {
    this.getFaqsUseCaseProvider = getFaqsUseCaseProvider;
  }

  @Override
  public FaqsViewModel get() {
    // Resolves the use case on every call, so each get() yields a new FaqsViewModel.
    return newInstance(getFaqsUseCaseProvider.get());
  }

  public static FaqsViewModel_Factory create(Provider<GetFaqsUseCase> getFaqsUseCaseProvider) {
    return new FaqsViewModel_Factory(getFaqsUseCaseProvider);
  }

  /**
   * Builds from a use case already at hand, with no provider involved.
   */
  public static FaqsViewModel newInstance(GetFaqsUseCase getFaqsUseCase) {
    return new FaqsViewModel(getFaqsUseCase);
  }
}
