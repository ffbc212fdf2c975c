package co.brivedex.imis.feature.search.presentation

import co.brivedex.imis.core.model.product.Product
import gb.t6_2
import of.b_2
import of.c_2
import pf.g_2

/**
 * Defaults describe the opening screen: first tab, empty query, market tab hidden, nothing
 * loading, no error and no variant dialog.
 */
data class SearchUiState(
    val selectedTab: Int = 0,
    val query: String = "",
    val showMarketTab: Boolean = false,
    val markets: b_2<Market> = g_2.T,
    val isMarketsLoading: Boolean = false,
    val marketsError: String? = null,
    val productCartCounts: c_2<Int, Int> = t6_2.b(),
    val bookmarkOverrides: c_2<Int, Boolean> = t6_2.b(),
    val variantDialogProduct: Product? = null,
    val variantCounts: c_2<Int, Int> = t6_2.b(),
    val isVariantSheetLoading: Boolean = false,
)
