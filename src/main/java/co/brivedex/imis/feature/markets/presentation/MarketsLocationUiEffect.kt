package co.brivedex.imis.feature.markets.presentation

import androidx.annotation.StringRes

sealed interface MarketsLocationUiEffect {
    /**
     * Pan the map to the given coordinate; [marketId] optionally names the
     * market at that position.
     */
    data class PanMap(
        val lat: Double,
        val lng: Double,
        val marketId: Int? = null,
        val token: Long,
    ) : MarketsLocationUiEffect

    data class NavigateToMarket(val marketId: Int) : MarketsLocationUiEffect

    /**
     * Holds ready text, while ShowMessage holds a string resource id that the collector must
     * resolve.
     */
    data class ShowError(val message: String) : MarketsLocationUiEffect

    data class ShowMessage(@StringRes val messageResId: Int) : MarketsLocationUiEffect
}
