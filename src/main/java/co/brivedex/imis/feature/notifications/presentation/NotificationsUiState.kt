/*
 * Screen state that layers local read marks over the paged server data and tracks which
 * notification is open in the detail view.
 */
package co.brivedex.imis.feature.notifications.presentation

import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentSetOf

data class NotificationsUiState(
    val forceAllRead: Boolean = false,
    val isMarkingAllRead: Boolean = false,
    val locallyReadIds: ImmutableSet<Int> = persistentSetOf(),
    val selectedNotification: AppNotification? = null
) {
    /**
     * A notification counts as read if the server says so, a mark-all is in force, or its id was
     * marked locally.
     */
    fun isNotificationRead(notification: AppNotification): Boolean {
        return notification.isRead ||
                forceAllRead ||
                locallyReadIds.contains(notification.id)
    }
}
