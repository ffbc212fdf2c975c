package co.brivedex.imis.feature.notifications.domain.usecase;

import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository;

import le.c_2;

public final class MarkAllNotificationsReadUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private MarkAllNotificationsReadUseCase_Factory(
      c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkAllNotificationsReadUseCase get() {
    // Each get() builds a fresh use case. Whether the repository is shared depends on how
    // repositoryProvider is scoped, not on this factory.
    return newInstance((NotificationsRepository) repositoryProvider.get());
  }

  public static MarkAllNotificationsReadUseCase_Factory create(
      c_2 repositoryProvider) {
    return new MarkAllNotificationsReadUseCase_Factory(repositoryProvider);
  }

  public static MarkAllNotificationsReadUseCase newInstance(NotificationsRepository repository) {
    return new MarkAllNotificationsReadUseCase(repository);
  }
}
