/*
 * Covers edits to the comment form, the anonymous switch, and a submit that names the market being
 * commented on.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketSendCommentUiEvent {
    data class ScoreChanged(val value: Int) : MarketSendCommentUiEvent
    data class TitleChanged(val value: String) : MarketSendCommentUiEvent
    data class CommentChanged(val value: String) : MarketSendCommentUiEvent
    data object ToggleAnonymous : MarketSendCommentUiEvent
    data class Submit(val marketId: Int) : MarketSendCommentUiEvent
}
