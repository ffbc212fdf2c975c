/*
 * Exposes the repository's paged notification stream to callers without changing it.
 */
package co.brivedex.imis.feature.notifications.domain.usecase

import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class GetNotificationsUseCase @Inject constructor(
    private val repository: NotificationsRepository,
) {
    /**
     * Each call reads notificationsPager again, and with DefaultNotificationsRepository that
     * builds a new Pager, so repeated calls give separate flows, each with its own paging state.
     */
    operator fun invoke(): Flow<PagingData<AppNotification>> = repository.notificationsPager
}
