/*
 * Sends a chat message, with an optional multipart attachment, by delegating straight to the
 * repository.
 */
package co.brivedex.imis.feature.support.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.support.domain.repository.SupportRepository
import javax.inject.Inject
import okhttp3.MultipartBody

class SendChatMessageUseCase @Inject constructor(
    private val repository: SupportRepository,
) {
    /**
     * Both arguments pass through in order, and leaving out the attachment sends null.
     */
    suspend operator fun invoke(
        message: String,
        attachment: MultipartBody.Part? = null,
    ): AppResult<Unit> = repository.sendChatMessage(message, attachment)
}
