package co.brivedex.imis.feature.support.domain.model

/**
 * One chat message. [sender] is "me" for the user's own messages. [fileName] names the
 * attachment (the server's file address, or the picked file's URI for a copy not yet sent).
 * A copy shown before the server confirms it is [isLocal]; one whose send failed is [isFailed].
 */
data class ChatMessage(
    val id: Int,
    val message: String,
    val fileName: String?,
    val fileType: String?,
    val sender: String,
    val isLocal: Boolean,
    val localFileUri: String?,
    val isFailed: Boolean = false,
)
