/*
 * One-shot results of sending a comment: an error to show, or success.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketSendCommentUiEffect {
    data class ShowError(val message: String) : MarketSendCommentUiEffect
    data object SubmitSuccess : MarketSendCommentUiEffect
}
