/*
 * Exposes chat-thread loading as an injectable callable that returns the repository's AppResult
 * unchanged.
 */
package co.brivedex.imis.feature.support.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.support.domain.model.ChatThread
import co.brivedex.imis.feature.support.domain.repository.SupportRepository
import javax.inject.Inject

class GetChatMessagesUseCase @Inject constructor(
    private val repository: SupportRepository,
) {
    /**
     * No mapping or error handling is added, so failures pass through as the repository reports
     * them.
     */
    suspend operator fun invoke(): AppResult<ChatThread> = repository.getChatMessages()
}
