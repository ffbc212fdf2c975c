package co.brivedex.imis.feature.support.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.support.data.remote.SupportApi
import co.brivedex.imis.feature.support.domain.model.ChatConversation
import co.brivedex.imis.feature.support.domain.model.ChatMessage
import co.brivedex.imis.feature.support.domain.model.ChatThread
import co.brivedex.imis.feature.support.domain.model.ContactInfo
import co.brivedex.imis.feature.support.domain.model.Faq
import co.brivedex.imis.feature.support.domain.repository.SupportRepository
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Support over [SupportApi]. Messages from the server are never local, and missing texts map
 * to "".
 */
class DefaultSupportRepository @Inject constructor(
    private val api: SupportApi,
    private val safeApiCaller: SafeApiCaller,
) : SupportRepository {

    override suspend fun getFaqs(): AppResult<List<Faq>> =
        when (val r = safeApiCaller.envelope { api.getFaqs() }) {
            is AppResult.Success -> AppResult.Success(
                r.data.map { Faq(id = it.id, question = it.question.orEmpty(), answer = it.answer.orEmpty()) },
            )
            is AppResult.Failure -> r
        }

    override suspend fun getChatMessages(): AppResult<ChatThread> =
        when (val r = safeApiCaller.envelope { api.getChatMessages() }) {
            is AppResult.Success -> AppResult.Success(
                ChatThread(
                    messages = r.data.messages.orEmpty().map { dto ->
                        ChatMessage(
                            id = dto.id,
                            message = dto.message.orEmpty(),
                            fileName = dto.fileName,
                            fileType = dto.fileType,
                            sender = dto.sender.orEmpty(),
                            isLocal = false,
                            localFileUri = null,
                        )
                    },
                    conversation = r.data.conversation?.let { ChatConversation(it.title, it.avatar) },
                ),
            )
            is AppResult.Failure -> r
        }

    override suspend fun sendChatMessage(
        message: String,
        attachment: MultipartBody.Part?,
    ): AppResult<Unit> = safeApiCaller.unitEnvelope {
        api.sendChatMessage(message.toPlainBody(), attachment)
    }

    override suspend fun sendContactMessage(
        name: String,
        lastName: String,
        email: String,
        phone: String,
        company: String,
        subject: String,
        message: String,
        attachment: MultipartBody.Part?,
    ): AppResult<Unit> = safeApiCaller.unitEnvelope {
        api.sendContactMessage(
            name = name.toPlainBody(),
            lastName = lastName.toPlainBody(),
            email = email.toPlainBody(),
            phone = phone.toPlainBody(),
            company = company.toPlainBody(),
            subject = subject.toPlainBody(),
            message = message.toPlainBody(),
            attachFile = attachment,
        )
    }

    override suspend fun getAbout(): AppResult<String> = safeApiCaller.envelope { api.getAbout() }

    override suspend fun getRules(): AppResult<String> = safeApiCaller.envelope { api.getRules() }

    override suspend fun getContactInfo(): AppResult<ContactInfo> =
        when (val r = safeApiCaller.envelope { api.getContactInfo() }) {
            is AppResult.Success -> AppResult.Success(
                with(r.data) { ContactInfo(phone, email, address, title, description, htmlContent) },
            )
            is AppResult.Failure -> r
        }

    private fun String.toPlainBody(): RequestBody = toRequestBody("text/plain".toMediaType())
}
