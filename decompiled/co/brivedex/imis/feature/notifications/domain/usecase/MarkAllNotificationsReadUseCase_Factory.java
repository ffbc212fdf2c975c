/*
 * Builds MarkAllNotificationsReadUseCase instances for dependency injection. create wraps a
 * repository provider, and each get() fetches a repository from it and passes it to newInstance,
 * which constructs the use case. Callers that already hold a repository can call newInstance
 * directly.
 */
package co.brivedex.imis.feature.notifications.domain.usecase;

import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MarkAllNotificationsReadUseCase_Factory implements Factory<MarkAllNotificationsReadUseCase> {
  private final Provider<NotificationsRepository> repositoryProvider;

  private MarkAllNotificationsReadUseCase_Factory(
      Provider<NotificationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkAllNotificationsReadUseCase get() {
    // Every call constructs a new use case; no instance is cached here.
    return newInstance(repositoryProvider.get());
  }

  public static MarkAllNotificationsReadUseCase_Factory create(
      Provider<NotificationsRepository> repositoryProvider) {
    return new MarkAllNotificationsReadUseCase_Factory(repositoryProvider);
  }

  public static MarkAllNotificationsReadUseCase newInstance(NotificationsRepository repository) {
    return new MarkAllNotificationsReadUseCase(repository);
  }
}
