/*
 * Builds GetChatMessagesUseCase instances: create stores a SupportRepository provider, and each
 * get call asks that provider for a repository and hands it to newInstance. Because get goes back
 * to the provider on every call, this factory caches nothing.
 */
package co.brivedex.imis.feature.support.domain.usecase;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetChatMessagesUseCase_Factory implements Factory<GetChatMessagesUseCase> {
  private final Provider<SupportRepository> repositoryProvider;

  private GetChatMessagesUseCase_Factory(Provider<SupportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetChatMessagesUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetChatMessagesUseCase_Factory create(
      Provider<SupportRepository> repositoryProvider) {
    return new GetChatMessagesUseCase_Factory(repositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the use case without a factory.
   */
  public static GetChatMessagesUseCase newInstance(SupportRepository repository) {
    return new GetChatMessagesUseCase(repository);
  }
}
