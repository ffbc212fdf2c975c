package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.feature.support.domain.usecase.GetFaqsUseCase;

import inject.ValueProvider;

public final class FaqsViewModel_Factory implements ValueProvider {
  private final ValueProvider getFaqsUseCaseProvider;

  private FaqsViewModel_Factory(ValueProvider getFaqsUseCaseProvider) {
    this.getFaqsUseCaseProvider = getFaqsUseCaseProvider;
  }

  @Override
  public FaqsViewModel get() {
    // Resolves the use case on every call, so each get() yields a new FaqsViewModel; a wrongly
    // typed provider throws ClassCastException here.
    return newInstance((GetFaqsUseCase) getFaqsUseCaseProvider.get());
  }

  public static FaqsViewModel_Factory create(ValueProvider getFaqsUseCaseProvider) {
    return new FaqsViewModel_Factory(getFaqsUseCaseProvider);
  }

  public static FaqsViewModel newInstance(GetFaqsUseCase getFaqsUseCase) {
    return new FaqsViewModel(getFaqsUseCase);
  }
}
