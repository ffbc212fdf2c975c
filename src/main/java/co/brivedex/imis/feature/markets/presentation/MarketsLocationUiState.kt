package co.brivedex.imis.feature.markets.presentation

import co.brivedex.imis.feature.markets.domain.model.MarketGroup
import co.brivedex.imis.feature.markets.domain.model.MarketMapItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The markets map. [categoryNavStack] is the path of groups opened in the group modal (empty at
 * its root); [carouselIndex] is the market the carousel shows.
 */
data class MarketsLocationUiState(
    val selectedGroupIds: ImmutableList<Int> = persistentListOf(),
    val carouselIndex: Int = 0,
    val markets: ImmutableList<MarketMapItem> = persistentListOf(),
    val groups: ImmutableList<MarketGroup> = persistentListOf(),
    val categoryNavStack: ImmutableList<MarketGroup> = persistentListOf(),
    val userLat: Double? = null,
    val userLng: Double? = null,
    val errorMessage: String? = null,
    val isLoadingGroups: Boolean = false,
    val isLoadingMarkets: Boolean = true,
    val isListMode: Boolean = false,
    val isCategoryModalVisible: Boolean = false,
    val isLocating: Boolean = false,
    val showLocationDisabledSheet: Boolean = false,
    val showUserLocationOnMap: Boolean = false,
)
