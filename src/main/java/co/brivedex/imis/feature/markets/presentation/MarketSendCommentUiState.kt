/*
 * Holds the comment form's editable fields and sending flag; score defaults to 3.
 */
package co.brivedex.imis.feature.markets.presentation

data class MarketSendCommentUiState(
    val score: Int = 3,
    val title: String = "",
    val comment: String = "",
    val anonymousMode: Boolean = false,
    val isSending: Boolean = false
)
