/*
 * Produces GetNotificationsUseCase instances for dependency injection from a single repository
 * provider. create() builds the factory, and both get() and newInstance end in the use case's
 * constructor.
 */
package co.brivedex.imis.feature.notifications.domain.usecase;

import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetNotificationsUseCase_Factory implements Factory<GetNotificationsUseCase> {
  private final Provider<NotificationsRepository> repositoryProvider;

  private GetNotificationsUseCase_Factory(Provider<NotificationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetNotificationsUseCase get() {
    // A new use case is created on every get(). The repository is fetched from its provider each
    // time.
    return newInstance(repositoryProvider.get());
  }

  public static GetNotificationsUseCase_Factory create(
      Provider<NotificationsRepository> repositoryProvider) {
    return new GetNotificationsUseCase_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case without going through a
   * provider.
   */
  public static GetNotificationsUseCase newInstance(NotificationsRepository repository) {
    return new GetNotificationsUseCase(repository);
  }
}
