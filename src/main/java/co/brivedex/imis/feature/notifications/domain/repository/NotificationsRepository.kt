/*
 * Domain boundary for notifications: a paged stream to read them and two suspend calls to mark
 * them as read.
 */
package co.brivedex.imis.feature.notifications.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import kotlinx.coroutines.flow.Flow

interface NotificationsRepository {

    /**
     * Emits paging data of domain AppNotification values, which the UI collects as lazy paged
     * items.
     */
    val notificationsPager: Flow<PagingData<AppNotification>>

    /**
     * ids names the notifications to mark. markAllAsRead takes none, and both report through
     * AppResult.
     */
    suspend fun markAsRead(ids: List<Int>): AppResult<Unit>

    suspend fun markAllAsRead(): AppResult<Unit>
}
