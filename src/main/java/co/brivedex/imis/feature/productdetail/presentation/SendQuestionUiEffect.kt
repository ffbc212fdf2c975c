/*
 * One-shot outcomes of sending a product question, emitted by SendQuestionViewModel.
 */
package co.brivedex.imis.feature.productdetail.presentation

sealed interface SendQuestionUiEffect {
    data object SubmittedSuccessfully : SendQuestionUiEffect
    data class ShowError(val message: String) : SendQuestionUiEffect
}
