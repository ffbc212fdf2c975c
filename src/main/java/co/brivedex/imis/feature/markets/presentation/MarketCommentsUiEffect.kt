/*
 * One-off error messages that the comments view model sends for the screen to show.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketCommentsUiEffect {
    data class ShowError(val message: String) : MarketCommentsUiEffect
}
