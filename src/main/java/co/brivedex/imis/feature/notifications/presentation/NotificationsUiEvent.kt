/*
 * Actions the notifications screen sends to its view model. The three objects carry no data;
 * NotificationClicked carries the tapped notification.
 */
package co.brivedex.imis.feature.notifications.presentation

import co.brivedex.imis.feature.notifications.domain.model.AppNotification

sealed interface NotificationsUiEvent {
    data object ConfirmMarkAllRead : NotificationsUiEvent

    data class NotificationClicked(val notification: AppNotification) : NotificationsUiEvent

    data object DismissNotificationDetail : NotificationsUiEvent

    data object OpenSelectedNotificationLink : NotificationsUiEvent
}
