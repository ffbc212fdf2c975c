package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import inject.ValueProvider;

public final class RulesViewModel_Factory implements ValueProvider {
  private final ValueProvider repositoryProvider;

  private RulesViewModel_Factory(ValueProvider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RulesViewModel get() {
    // Resolves the repository on every call, so each get() yields a new RulesViewModel; a wrongly
    // typed provider throws ClassCastException here.
    return newInstance((SupportRepository) repositoryProvider.get());
  }

  public static RulesViewModel_Factory create(ValueProvider repositoryProvider) {
    return new RulesViewModel_Factory(repositoryProvider);
  }

  public static RulesViewModel newInstance(SupportRepository repository) {
    return new RulesViewModel(repository);
  }
}
