/*
 * Lists what the markets map screen sends its view model: loading, group filters, carousel
 * scrolling, market taps and favourites, switching between list and map, moving through the group
 * modal, and the steps of asking for and receiving the user's position.
 */
package co.brivedex.imis.feature.markets.presentation

import co.brivedex.imis.feature.markets.domain.model.MarketGroup

sealed interface MarketsLocationUiEvent {
    data object Load : MarketsLocationUiEvent
    data class GroupToggled(val groupId: Int) : MarketsLocationUiEvent
    /**
     * index is a position in the state's markets list, the same index carouselIndex holds.
     */
    data class CarouselScrolled(val index: Int) : MarketsLocationUiEvent
    data class MarketClicked(val marketId: Int) : MarketsLocationUiEvent
    data class ToggleFavorite(val marketId: Int) : MarketsLocationUiEvent
    data object RetryMarkets : MarketsLocationUiEvent
    data object ShowListMode : MarketsLocationUiEvent
    data object ShowMapMode : MarketsLocationUiEvent
    data object ShowCategoryModal : MarketsLocationUiEvent
    data object DismissCategoryModal : MarketsLocationUiEvent
    data class CategoryItemClicked(val group: MarketGroup) : MarketsLocationUiEvent
    data object CategoryModalBack : MarketsLocationUiEvent
    /**
     * Carries a position that has already been obtained, while the request events below only mark
     * the asking.
     */
    data class LocationUpdated(val lat: Double, val lng: Double) : MarketsLocationUiEvent
    data object RefreshLocation : MarketsLocationUiEvent
    data object BeginUserLocationRequest : MarketsLocationUiEvent
    data object RequestUserLocation : MarketsLocationUiEvent
    data object UserLocationRequestCancelled : MarketsLocationUiEvent
    data object ShowLocationDisabledSheet : MarketsLocationUiEvent
    data object DismissLocationDisabledSheet : MarketsLocationUiEvent
}
