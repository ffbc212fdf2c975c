/*
 * Supplies NotificationsViewModel instances for dependency injection from three use-case
 * providers: loading notifications, marking all as read and marking selected ones read. create()
 * stores the providers in a factory. get() reads each provider once and passes the three use cases
 * to newInstance, which calls the view model constructor. Nothing is cached, so every get() builds
 * a new view model, and whether the use cases are shared depends on how their providers are
 * scoped.
 */
package co.brivedex.imis.feature.notifications.presentation;

import co.brivedex.imis.feature.notifications.domain.usecase.GetNotificationsUseCase;
import co.brivedex.imis.feature.notifications.domain.usecase.MarkAllNotificationsReadUseCase;
import co.brivedex.imis.feature.notifications.domain.usecase.MarkNotificationsReadUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  private final Provider<MarkAllNotificationsReadUseCase> markAllNotificationsReadUseCaseProvider;

  private final Provider<MarkNotificationsReadUseCase> markNotificationsReadUseCaseProvider;

  /**
   * The order is get, mark-all, then mark-selected, the same as in create() and newInstance.
   */
  private NotificationsViewModel_Factory(
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkAllNotificationsReadUseCase> markAllNotificationsReadUseCaseProvider,
      Provider<MarkNotificationsReadUseCase> markNotificationsReadUseCaseProvider) {
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.markAllNotificationsReadUseCaseProvider = markAllNotificationsReadUseCaseProvider;
    this.markNotificationsReadUseCaseProvider = markNotificationsReadUseCaseProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Each provider is read exactly once per call. The three use cases have distinct types, so
    // passing them in the wrong order would not compile.
    return newInstance(getNotificationsUseCaseProvider.get(), markAllNotificationsReadUseCaseProvider.get(), markNotificationsReadUseCaseProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkAllNotificationsReadUseCase> markAllNotificationsReadUseCaseProvider,
      Provider<MarkNotificationsReadUseCase> markNotificationsReadUseCaseProvider) {
    return new NotificationsViewModel_Factory(getNotificationsUseCaseProvider, markAllNotificationsReadUseCaseProvider, markNotificationsReadUseCaseProvider);
  }

  /**
   * Static path for callers that already hold the three use cases and need no providers.
   */
  public static NotificationsViewModel newInstance(GetNotificationsUseCase getNotificationsUseCase,
      MarkAllNotificationsReadUseCase markAllNotificationsReadUseCase,
      MarkNotificationsReadUseCase markNotificationsReadUseCase) {
    return new NotificationsViewModel(getNotificationsUseCase, markAllNotificationsReadUseCase, markNotificationsReadUseCase);
  }
}
