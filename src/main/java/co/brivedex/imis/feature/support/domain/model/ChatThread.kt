/*
 * Holds a chat's messages plus an optional conversation, which defaults to null.
 */
package co.brivedex.imis.feature.support.domain.model

data class ChatThread(
    val messages: List<ChatMessage>,
    val conversation: ChatConversation? = null,
)
