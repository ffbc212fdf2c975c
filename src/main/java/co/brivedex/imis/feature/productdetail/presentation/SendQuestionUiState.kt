/*
 * Question form contents, together with sending progress and the last failure message.
 */
package co.brivedex.imis.feature.productdetail.presentation

data class SendQuestionUiState(
    val question: String = "",
    val isSending: Boolean = false,
    val error: String? = null,
) {
    val canSend: Boolean get() = question.isNotBlank()
}
