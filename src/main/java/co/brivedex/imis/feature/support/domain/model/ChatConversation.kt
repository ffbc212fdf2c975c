package co.brivedex.imis.feature.support.domain.model

/** Who the user is talking to: the title and avatar shown over the chat. */
data class ChatConversation(
    val title: String?,
    val avatar: String?,
)
