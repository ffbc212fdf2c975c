package co.brivedex.imis.feature.notifications.presentation;

import co.brivedex.imis.feature.notifications.domain.usecase.GetNotificationsUseCase;
import co.brivedex.imis.feature.notifications.domain.usecase.MarkAllNotificationsReadUseCase;
import co.brivedex.imis.feature.notifications.domain.usecase.MarkNotificationsReadUseCase;

import le.c_2;

public final class NotificationsViewModel_Factory implements c_2 {
  private final c_2 getNotificationsUseCaseProvider;

  private final c_2 markAllNotificationsReadUseCaseProvider;

  private final c_2 markNotificationsReadUseCaseProvider;

  /**
   * All three parameters are raw c_2, so the compiler cannot catch a swap. The order is get,
   * mark-all, then mark-selected, the same as in create() and newInstance.
   */
  private NotificationsViewModel_Factory(
      c_2 getNotificationsUseCaseProvider,
      c_2 markAllNotificationsReadUseCaseProvider,
      c_2 markNotificationsReadUseCaseProvider) {
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.markAllNotificationsReadUseCaseProvider = markAllNotificationsReadUseCaseProvider;
    this.markNotificationsReadUseCaseProvider = markNotificationsReadUseCaseProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // The casts carry the only type check. If the two mark providers were swapped in create(),
    // get() would throw ClassCastException instead of building a view model.
    return newInstance((GetNotificationsUseCase) getNotificationsUseCaseProvider.get(), (MarkAllNotificationsReadUseCase) markAllNotificationsReadUseCaseProvider.get(), (MarkNotificationsReadUseCase) markNotificationsReadUseCaseProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      c_2 getNotificationsUseCaseProvider,
      c_2 markAllNotificationsReadUseCaseProvider,
      c_2 markNotificationsReadUseCaseProvider) {
    return new NotificationsViewModel_Factory(getNotificationsUseCaseProvider, markAllNotificationsReadUseCaseProvider, markNotificationsReadUseCaseProvider);
  }

  public static NotificationsViewModel newInstance(GetNotificationsUseCase getNotificationsUseCase,
      MarkAllNotificationsReadUseCase markAllNotificationsReadUseCase,
      MarkNotificationsReadUseCase markNotificationsReadUseCase) {
    return new NotificationsViewModel(getNotificationsUseCase, markAllNotificationsReadUseCase, markNotificationsReadUseCase);
  }
}
