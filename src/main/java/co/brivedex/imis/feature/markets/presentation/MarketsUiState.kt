package co.brivedex.imis.feature.markets.presentation

import co.brivedex.imis.feature.markets.domain.model.MarketGroup

/** [toggledFavoriteIds] holds markets whose favourite was flipped here, shown flipped over the list's value. */
data class MarketsUiState(
    val query: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val selectedGroupIds: List<Int> = emptyList(),
    val groups: List<MarketGroup> = emptyList(),
    val isLoading: Boolean = false,
    val isSearchVisible: Boolean = false,
    val toggledFavoriteIds: Set<Int> = emptySet(),
)

/** What the markets pager loads; a new value starts a new pager. */
data class MarketsPagingParams(
    val query: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val groupIds: List<Int> = emptyList(),
)
