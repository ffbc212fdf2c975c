/*
 * Supplies GetFaqsUseCase objects by pulling a SupportRepository from the stored provider on each
 * get call and passing it to newInstance. Whether repeated calls share a repository depends only
 * on that provider.
 */
package co.brivedex.imis.feature.support.domain.usecase;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetFaqsUseCase_Factory implements Factory<GetFaqsUseCase> {
  private final Provider<SupportRepository> repositoryProvider;

  private GetFaqsUseCase_Factory(Provider<SupportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetFaqsUseCase get() {
    // Builds a fresh use case on every call; nothing is kept between calls.
    return newInstance(repositoryProvider.get());
  }

  public static GetFaqsUseCase_Factory create(Provider<SupportRepository> repositoryProvider) {
    return new GetFaqsUseCase_Factory(repositoryProvider);
  }

  public static GetFaqsUseCase newInstance(SupportRepository repository) {
    return new GetFaqsUseCase(repository);
  }
}
