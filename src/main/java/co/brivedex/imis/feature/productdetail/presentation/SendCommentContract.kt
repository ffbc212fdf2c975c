/*
 * Holds the comment form's state, the edits and submit the screen sends, and the result effects.
 * The form fields live in the state, while the product id arrives only with Submit.
 */
package co.brivedex.imis.feature.productdetail.presentation

/** The comment being written: a score from 1 to 5 (0 while none is chosen), a title and the text. */
data class SendCommentUiState(
    val score: Int = 0,
    val title: String = "",
    val comment: String = "",
    val isAnonymous: Boolean = false,
    val isSending: Boolean = false,
    val error: String? = null,
) {
    /** A comment needs a score and some text; the title may stay empty. */
    val canSend: Boolean get() = score > 0 && comment.isNotBlank()
}

sealed interface SendCommentUiEvent {
    data class ScoreChanged(val score: Int) : SendCommentUiEvent
    data class TitleChanged(val title: String) : SendCommentUiEvent
    data class CommentChanged(val comment: String) : SendCommentUiEvent
    data object ToggleAnonymous : SendCommentUiEvent
    /**
     * The product id travels with the event because the state does not hold it.
     */
    data class Submit(val productId: Int) : SendCommentUiEvent
}

sealed interface SendCommentUiEffect {
    data object SubmittedSuccessfully : SendCommentUiEffect
    data class ShowError(val message: String) : SendCommentUiEffect
}
