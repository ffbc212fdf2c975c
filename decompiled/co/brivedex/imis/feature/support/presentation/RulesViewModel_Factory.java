/*
 * Supplies RulesViewModel instances to the dependency-injection graph. create() wraps a
 * SupportRepository provider, get() resolves a repository from it, and newInstance() passes that
 * repository to the constructor.
 */
package co.brivedex.imis.feature.support.presentation;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RulesViewModel_Factory implements Factory<RulesViewModel> {
  /**
   * Stays unresolved until get() runs; the constructor only stores it.
   */
  private final Provider<SupportRepository> repositoryProvider;

  private RulesViewModel_Factory(Provider<SupportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RulesViewModel get() {
    // Resolves the repository on every call, so each get() yields a new RulesViewModel.
    return newInstance(repositoryProvider.get());
  }

  public static RulesViewModel_Factory create(Provider<SupportRepository> repositoryProvider) {
    return new RulesViewModel_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider when a repository has already been resolved.
   */
  public static RulesViewModel newInstance(SupportRepository repository) {
    return new RulesViewModel(repository);
  }
}
