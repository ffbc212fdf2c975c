/*
 * Declares the suspending support operations: reading FAQs, the chat thread, the about and rules
 * text and the contact info, and sending chat or contact messages. Every call returns an
 * AppResult, so callers receive success or failure rather than the raw value.
 */
package co.brivedex.imis.feature.support.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.support.domain.model.ChatThread
import co.brivedex.imis.feature.support.domain.model.ContactInfo
import co.brivedex.imis.feature.support.domain.model.Faq
import okhttp3.MultipartBody

interface SupportRepository {
    suspend fun getFaqs(): AppResult<List<Faq>>
    suspend fun getChatMessages(): AppResult<ChatThread>
    /**
     * The attachment defaults to null, so a text-only message needs no multipart part.
     */
    suspend fun sendChatMessage(
        message: String,
        attachment: MultipartBody.Part? = null,
    ): AppResult<Unit>
    /**
     * The form has no company field, so company defaults to blank.
     */
    suspend fun sendContactMessage(
        name: String,
        lastName: String,
        email: String,
        phone: String,
        company: String = "",
        subject: String,
        message: String,
        attachment: MultipartBody.Part? = null,
    ): AppResult<Unit>
    /**
     * About and rules content come back as a single String each.
     */
    suspend fun getAbout(): AppResult<String>
    suspend fun getRules(): AppResult<String>
    suspend fun getContactInfo(): AppResult<ContactInfo>
}
