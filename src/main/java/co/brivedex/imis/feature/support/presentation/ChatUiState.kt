package co.brivedex.imis.feature.support.presentation

import co.brivedex.imis.feature.support.domain.model.ChatMessage
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The chat screen: the messages (sent copies first shown as local), the input and the attachment
 * waiting to go with it, and the conversation's title and avatar once loaded.
 */
data class ChatUiState(
    val messages: ImmutableList<ChatMessage> = persistentListOf(),
    val inputText: String = "",
    val isSending: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val pendingAttachment: ChatPendingAttachment? = null,
    val showAttachmentSheet: Boolean = false,
    val conversationTitle: String? = null,
    val conversationAvatar: String? = null,
)
