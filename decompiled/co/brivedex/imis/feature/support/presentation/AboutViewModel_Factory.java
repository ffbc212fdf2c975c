/*
 * Supplies AboutViewModel instances to the dependency-injection graph. create() wraps a
 * SupportRepository provider, get() pulls a repository from it, and newInstance() passes that
 * repository to the constructor.
 */
package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  /**
   * Stored unresolved until get() runs, so no repository is requested at construction time.
   */
  private final Provider<SupportRepository> repositoryProvider;

  private AboutViewModel_Factory(Provider<SupportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AboutViewModel get() {
    // Asks the provider for a repository on every call, so each get() builds a new AboutViewModel.
    return newInstance(repositoryProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<SupportRepository> repositoryProvider) {
    return new AboutViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model without a provider.
   */
  public static AboutViewModel newInstance(SupportRepository repository) {
    return new AboutViewModel(repository);
  }
}
