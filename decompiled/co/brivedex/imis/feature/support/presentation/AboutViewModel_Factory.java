package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import inject.ValueProvider;

public final class AboutViewModel_Factory implements ValueProvider {
  private final ValueProvider repositoryProvider;

  private AboutViewModel_Factory(ValueProvider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AboutViewModel get() {
    // Asks the provider for a repository on every call, so each get() builds a new AboutViewModel;
    // a wrongly typed provider fails here with ClassCastException.
    return newInstance((SupportRepository) repositoryProvider.get());
  }

  public static AboutViewModel_Factory create(ValueProvider repositoryProvider) {
    return new AboutViewModel_Factory(repositoryProvider);
  }

  public static AboutViewModel newInstance(SupportRepository repository) {
    return new AboutViewModel(repository);
  }
}
