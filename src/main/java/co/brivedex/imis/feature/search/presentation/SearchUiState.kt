/*
 * Holds everything the search screen renders as one immutable snapshot: the query and selected
 * tab, the market list with its loading and error flags, and integer-keyed maps for cart counts,
 * bookmark overrides and variant counts.
 */
package co.brivedex.imis.feature.search.presentation

import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.Product
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

/**
 * Every field has a default, so SearchUiState() is a complete empty starting state, and the
 * immutable collections keep a snapshot from changing after it is built.
 */
data class SearchUiState(
    val selectedTab: Int = 0,
    val query: String = "",
    val showMarketTab: Boolean = false,
    val markets: ImmutableList<Market> = persistentListOf(),
    val isMarketsLoading: Boolean = false,
    val marketsError: String? = null,
    val productCartCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val bookmarkOverrides: ImmutableMap<Int, Boolean> = persistentMapOf(),
    val variantDialogProduct: Product? = null,
    val variantCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val isVariantLoading: Boolean = false,
)
