/*
 * User actions that the question form passes to SendQuestionViewModel.onEvent.
 */
package co.brivedex.imis.feature.productdetail.presentation

sealed interface SendQuestionUiEvent {
    data class QuestionChanged(val question: String) : SendQuestionUiEvent
    data class Submit(val productId: Int) : SendQuestionUiEvent
}
