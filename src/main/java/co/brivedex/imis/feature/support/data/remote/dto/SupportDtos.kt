package co.brivedex.imis.feature.support.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FaqDto(
    val id: Int,
    val question: String? = null,
    val answer: String? = null,
)

@Serializable
data class ChatThreadDto(
    val messages: List<ChatMessageDto>? = null,
    val conversation: ChatConversationDto? = null,
)

/** [fileName] is the stored attachment's address; [sender] is "me" for the user's own messages. */
@Serializable
data class ChatMessageDto(
    val id: Int,
    val message: String? = null,
    @SerialName("file_name") val fileName: String? = null,
    @SerialName("file_type") val fileType: String? = null,
    val sender: String? = null,
)

@Serializable
data class ChatConversationDto(
    val title: String? = null,
    val avatar: String? = null,
)

@Serializable
data class ContactInfoDto(
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val title: String? = null,
    val description: String? = null,
    @SerialName("html_content") val htmlContent: String? = null,
)
