/*
 * Actions the chat screen passes in: loading, dismissing errors, typing, sending, retrying a
 * message by its id, and opening, closing, choosing or clearing an attachment.
 */
package co.brivedex.imis.feature.support.presentation

sealed interface ChatUiEvent {
    data object Load : ChatUiEvent
    data object DismissError : ChatUiEvent
    data class InputChanged(val text: String) : ChatUiEvent
    data object Send : ChatUiEvent
    data class RetrySend(val messageId: Int) : ChatUiEvent
    data object ShowAttachmentSheet : ChatUiEvent
    data object HideAttachmentSheet : ChatUiEvent
    data class AttachmentSelected(val attachment: ChatPendingAttachment) : ChatUiEvent
    data object ClearAttachment : ChatUiEvent
}
