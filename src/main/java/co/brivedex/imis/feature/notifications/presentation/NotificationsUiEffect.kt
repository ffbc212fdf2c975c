/*
 * One-shot signals from the view model to the screen: error text, a navigation target, or a list
 * refresh.
 */
package co.brivedex.imis.feature.notifications.presentation

sealed interface NotificationsUiEffect {
    data class ShowError(val message: String) : NotificationsUiEffect

    data class Navigate(
        val route: String,
        val id: Int?
    ) : NotificationsUiEffect

    data object RefreshNotifications : NotificationsUiEffect
}
