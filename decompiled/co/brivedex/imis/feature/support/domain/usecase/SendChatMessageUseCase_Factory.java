/*
 * Produces SendChatMessageUseCase instances: create captures a SupportRepository provider once,
 * and each get call fetches a repository from it and wraps it through newInstance. The factory
 * holds no other state, so its output depends only on what the provider returns.
 */
package co.brivedex.imis.feature.support.domain.usecase;

import co.brivedex.imis.feature.support.domain.repository.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendChatMessageUseCase_Factory implements Factory<SendChatMessageUseCase> {
  private final Provider<SupportRepository> repositoryProvider;

  private SendChatMessageUseCase_Factory(Provider<SupportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SendChatMessageUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static SendChatMessageUseCase_Factory create(Provider<SupportRepository> repositoryProvider) {
    return new SendChatMessageUseCase_Factory(repositoryProvider);
  }

  /**
   * Static, so code holding a repository can construct the use case directly.
   */
  public static SendChatMessageUseCase newInstance(SupportRepository repository) {
    return new SendChatMessageUseCase(repository);
  }
}
