/*
 * Everything the comments screen draws. hasNextPage starts true, so paging stays open until a
 * reply comes back empty.
 */
package co.brivedex.imis.feature.markets.presentation

import co.brivedex.imis.feature.markets.domain.model.MarketComment
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class MarketCommentsUiState(
    val comments: ImmutableList<MarketComment> = persistentListOf(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasNextPage: Boolean = true,
)
