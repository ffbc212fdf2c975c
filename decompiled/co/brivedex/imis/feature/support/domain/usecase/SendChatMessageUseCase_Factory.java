package co.brivedex.imis.feature.support.domain.usecase;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import inject.ValueProvider;

/**
 * Each get() builds a new SendChatMessageUseCase. Whether the repository is shared is up to the
 * provider.
 */
public final class SendChatMessageUseCase_Factory implements ValueProvider {
  private final ValueProvider repositoryProvider;

  private SendChatMessageUseCase_Factory(ValueProvider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SendChatMessageUseCase get() {
    return newInstance((SupportRepository) repositoryProvider.get());
  }

  public static SendChatMessageUseCase_Factory create(ValueProvider repositoryProvider) {
    return new SendChatMessageUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds directly from a repository the caller already holds, skipping the provider.
   */
  public static SendChatMessageUseCase newInstance(SupportRepository repository) {
    return new SendChatMessageUseCase(repository);
  }
}
