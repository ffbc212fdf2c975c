package co.brivedex.imis.feature.markets.presentation

import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.feature.markets.domain.model.MarketProduct
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

/**
 * [productCartCounts] maps a product to its count in the cart; [bookmarkOverrides] holds bookmarks
 * toggled here, shown over the products' own flags.
 */
data class MarketDetailUiState(
    val market: Market? = null,
    val products: ImmutableList<MarketProduct> = persistentListOf(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val cartCount: Int = 0,
    val productCartCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val isTogglingFavorite: Boolean = false,
    val bookmarkOverrides: ImmutableMap<Int, Boolean> = persistentMapOf(),
)
