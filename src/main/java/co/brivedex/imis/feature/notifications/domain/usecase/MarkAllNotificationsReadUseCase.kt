/*
 * Asks the repository to mark every notification read and returns its AppResult unchanged, with no
 * ids to pass.
 */
package co.brivedex.imis.feature.notifications.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository
import javax.inject.Inject

class MarkAllNotificationsReadUseCase @Inject constructor(
    private val repository: NotificationsRepository,
) {
    suspend operator fun invoke(): AppResult<Unit> = repository.markAllAsRead()
}
