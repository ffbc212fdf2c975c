/*
 * Forwards a list of notification ids to the repository to mark them read and returns its
 * AppResult.
 */
package co.brivedex.imis.feature.notifications.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository
import javax.inject.Inject

class MarkNotificationsReadUseCase @Inject constructor(
    private val repository: NotificationsRepository,
) {
    /**
     * Duplicates and an empty list pass through unchanged.
     */
    suspend operator fun invoke(ids: List<Int>): AppResult<Unit> = repository.markAsRead(ids)
}
