/*
 * Lists what the markets list screen sends: loading, query typing, a new position, opening a
 * market, toggling a group, search visibility and favourites.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketsUiEvent {
    data object Load : MarketsUiEvent
    data class QueryChanged(val value: String) : MarketsUiEvent
    data class LocationUpdated(val lat: Double, val lng: Double) : MarketsUiEvent
    data class MarketClicked(val marketId: Int) : MarketsUiEvent
    data class GroupToggled(val groupId: Int) : MarketsUiEvent
    data object ToggleSearch : MarketsUiEvent
    data object RefreshLocation : MarketsUiEvent
    data class ToggleFavorite(val marketId: Int) : MarketsUiEvent
}
