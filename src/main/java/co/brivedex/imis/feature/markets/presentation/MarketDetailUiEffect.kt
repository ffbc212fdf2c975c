/*
 * One-off notices for the market detail screen, either plain messages or errors.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketDetailUiEffect {
    data class ShowMessage(val message: String) : MarketDetailUiEffect
    data class ShowError(val message: String) : MarketDetailUiEffect
}
