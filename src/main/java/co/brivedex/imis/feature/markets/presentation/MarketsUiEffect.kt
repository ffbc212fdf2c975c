/*
 * The one effect of the markets list: open a market's page by its id.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketsUiEffect {
    data class NavigateToMarketDetail(val marketId: Int) : MarketsUiEffect
}
