/*
 * Creates MarkNotificationsReadUseCase instances for dependency injection from one repository
 * provider. get() reads that provider and passes the repository to newInstance, which calls the
 * constructor.
 */
package co.brivedex.imis.feature.notifications.domain.usecase;

import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MarkNotificationsReadUseCase_Factory implements Factory<MarkNotificationsReadUseCase> {
  private final Provider<NotificationsRepository> repositoryProvider;

  private MarkNotificationsReadUseCase_Factory(
      Provider<NotificationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkNotificationsReadUseCase get() {
    // No result is cached, so each call returns a new use case, and the repository is fetched from
    // its provider every time.
    return newInstance(repositoryProvider.get());
  }

  public static MarkNotificationsReadUseCase_Factory create(
      Provider<NotificationsRepository> repositoryProvider) {
    return new MarkNotificationsReadUseCase_Factory(repositoryProvider);
  }

  public static MarkNotificationsReadUseCase newInstance(NotificationsRepository repository) {
    return new MarkNotificationsReadUseCase(repository);
  }
}
