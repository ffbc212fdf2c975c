package co.brivedex.imis.feature.support.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.support.data.remote.dto.ChatThreadDto
import co.brivedex.imis.feature.support.data.remote.dto.ContactInfoDto
import co.brivedex.imis.feature.support.data.remote.dto.FaqDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Support: FAQs, the user's chat with support, the contact form and the info pages. The two sends
 * are multipart forms; a null file part is left out of the request.
 */
interface SupportApi {

    @GET("support/faqs")
    suspend fun getFaqs(): Response<ApiEnvelope<List<FaqDto>>>

    @GET("support/chat")
    suspend fun getChatMessages(): Response<ApiEnvelope<ChatThreadDto>>

    /** [file] is the `message_file` part. */
    @Multipart
    @POST("support/chat/send")
    suspend fun sendChatMessage(
        @Part("message") message: RequestBody,
        @Part file: MultipartBody.Part?,
    ): Response<ApiEnvelope<Unit>>

    /** [attachFile] is the `attach_file` part. */
    @Multipart
    @POST("support/contact-us")
    suspend fun sendContactMessage(
        @Part("name") name: RequestBody,
        @Part("last_name") lastName: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("company") company: RequestBody,
        @Part("subject") subject: RequestBody,
        @Part("message") message: RequestBody,
        @Part attachFile: MultipartBody.Part?,
    ): Response<ApiEnvelope<Unit>>

    /** The about page as HTML. */
    @GET("support/about")
    suspend fun getAbout(): Response<ApiEnvelope<String>>

    /** The rules page as HTML. */
    @GET("support/rules")
    suspend fun getRules(): Response<ApiEnvelope<String>>

    @GET("support/contact-info")
    suspend fun getContactInfo(): Response<ApiEnvelope<ContactInfoDto>>
}
