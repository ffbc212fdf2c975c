package co.brivedex.imis.feature.notifications.domain.usecase;

import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository;

import le.c_2;

public final class MarkNotificationsReadUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private MarkNotificationsReadUseCase_Factory(
      c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkNotificationsReadUseCase get() {
    // The provider result is cast to NotificationsRepository, so a provider yielding another type
    // throws ClassCastException here on each get().
    return newInstance((NotificationsRepository) repositoryProvider.get());
  }

  public static MarkNotificationsReadUseCase_Factory create(
      c_2 repositoryProvider) {
    return new MarkNotificationsReadUseCase_Factory(repositoryProvider);
  }

  public static MarkNotificationsReadUseCase newInstance(NotificationsRepository repository) {
    return new MarkNotificationsReadUseCase(repository);
  }
}
