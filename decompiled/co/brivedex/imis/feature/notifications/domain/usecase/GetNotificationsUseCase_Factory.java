package co.brivedex.imis.feature.notifications.domain.usecase;

import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository;

import le.c_2;

public final class GetNotificationsUseCase_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private GetNotificationsUseCase_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetNotificationsUseCase get() {
    // A new use case is created on every get(). The repository is fetched from its provider each
    // time and cast unchecked.
    return newInstance((NotificationsRepository) repositoryProvider.get());
  }

  public static GetNotificationsUseCase_Factory create(
      c_2 repositoryProvider) {
    return new GetNotificationsUseCase_Factory(repositoryProvider);
  }

  public static GetNotificationsUseCase newInstance(NotificationsRepository repository) {
    return new GetNotificationsUseCase(repository);
  }
}
