/*
 * Screen actions: open a market's comments from page 1, or ask for the next page.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketCommentsUiEvent {
    data class Load(val marketId: Int) : MarketCommentsUiEvent
    data object LoadMore : MarketCommentsUiEvent
}
