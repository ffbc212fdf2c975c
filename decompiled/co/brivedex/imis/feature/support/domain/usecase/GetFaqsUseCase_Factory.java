package co.brivedex.imis.feature.support.domain.usecase;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import inject.ValueProvider;

/**
 * Each get() builds a new GetFaqsUseCase around the repository the provider returns at that call.
 */
public final class GetFaqsUseCase_Factory implements ValueProvider {
  private final ValueProvider repositoryProvider;

  private GetFaqsUseCase_Factory(ValueProvider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetFaqsUseCase get() {
    return newInstance((SupportRepository) repositoryProvider.get());
  }

  public static GetFaqsUseCase_Factory create(ValueProvider repositoryProvider) {
    return new GetFaqsUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds from a repository the caller already holds, without going through a provider.
   */
  public static GetFaqsUseCase newInstance(SupportRepository repository) {
    return new GetFaqsUseCase(repository);
  }
}
