/*
 * Renders the markets list from MarketsUiState and paged Market items, and sends every action as a
 * MarketsUiEvent. Below the chips, the view follows the paging refresh state: a spinner while
 * loading, an error with retry, an empty note, or the list. Favourite taps are tracked in state as
 * toggled ids and applied over each item's stored flag, so the heart changes without reloading
 * pages. MarketGroupChips and MarketItem are also used by the markets map screen.
 */
package co.brivedex.imis.feature.markets.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisFavoriteIcon
import co.brivedex.imis.core.ui.component.ImisIcons
import co.brivedex.imis.core.ui.component.ImisMarketListCard
import co.brivedex.imis.core.ui.component.ImisSearchField
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.feature.markets.domain.model.MarketGroup
import co.brivedex.imis.feature.markets.presentation.MarketsUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketsUiState

/**
 * The markets list: search (shown from the top bar), group chips and the paged markets. A market's
 * heart shows its favourite flipped when toggled here.
 */
@Composable
fun MarketsScreen(
    state: MarketsUiState,
    markets: LazyPagingItems<Market>,
    onEvent: (MarketsUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.markets_title)) },
                actions = {
                    IconButton(onClick = { onEvent(MarketsUiEvent.ToggleSearch) }) {
                        Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.markets_search_placeholder))
                    }
                    IconButton(onClick = { onEvent(MarketsUiEvent.RefreshLocation) }) {
                        Icon(ImisIcons.MyLocation, contentDescription = stringResource(R.string.markets_my_location))
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The search field is drawn only while isSearchVisible is set; hiding it does nothing
            // to state.query here.
            if (state.isSearchVisible) {
                ImisSearchField(
                    query = state.query,
                    onQueryChange = { onEvent(MarketsUiEvent.QueryChanged(it)) },
                    placeholder = stringResource(R.string.markets_search_placeholder),
                )
            }
            // No leading chip is passed, so with no groups the chip row is skipped entirely.
            MarketGroupChips(state.groups, state.selectedGroupIds) { onEvent(MarketsUiEvent.GroupToggled(it.id)) }
            // Only the refresh load state picks the view. Loading or failing a further page never
            // swaps the list for a spinner or an error.
            when (val refresh = markets.loadState.refresh) {
                is LoadState.Loading -> LoadingBox(Modifier.fillMaxSize())
                is LoadState.Error -> ErrorView(
                    message = refresh.error.message ?: stringResource(R.string.catalog_markets_load_error),
                    onRetry = markets::retry,
                    modifier = Modifier.fillMaxSize(),
                )
                else -> if (markets.itemCount == 0) {
                    // A finished refresh with zero items, such as a search that matches nothing,
                    // shows the empty note.
                    EmptyView(title = stringResource(R.string.catalog_markets_empty), modifier = Modifier.fillMaxSize())
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(ImisDimens.spacingLg),
                        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                    ) {
                        // itemKey uses the market id as the row key. Reading markets[index] lets
                        // paging know which items are in view, and a null placeholder row draws
                        // nothing.
                        items(count = markets.itemCount, key = markets.itemKey { it.id }) { index ->
                            val market = markets[index] ?: return@items
                            // The id being in toggledFavoriteIds flips the stored flag: stored
                            // true and toggled shows an empty heart, and stored false and toggled
                            // shows a full one.
                            MarketItem(
                                title = market.title,
                                logoUrl = market.logoUrl,
                                imageUrl = market.imageUrl,
                                address = market.address,
                                rating = market.rating,
                                isFavorite = market.isFavorite != (market.id in state.toggledFavoriteIds),
                                onClick = { onEvent(MarketsUiEvent.MarketClicked(market.id)) },
                                onToggleFavorite = { onEvent(MarketsUiEvent.ToggleFavorite(market.id)) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/** One chip per group, lit when selected; nothing when there are no groups. */
@Composable
internal fun MarketGroupChips(
    groups: List<MarketGroup>,
    selectedIds: List<Int>,
    modifier: Modifier = Modifier,
    leading: (@Composable () -> Unit)? = null,
    onGroupClick: (MarketGroup) -> Unit,
) {
    // When there is neither a group nor a leading chip, nothing is drawn, so no empty padded row
    // takes up space.
    if (groups.isEmpty() && leading == null) return
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = ImisDimens.spacingLg),
        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        // The leading content comes before the group chips and has no key.
        if (leading != null) item { leading() }
        // A chip is selected when its id is anywhere in selectedIds; duplicates in that list
        // change nothing.
        items(groups, key = { it.id }) { group ->
            FilterChip(
                selected = group.id in selectedIds,
                onClick = { onGroupClick(group) },
                label = { Text(group.title) },
            )
        }
    }
}

/** A market row with its favourite heart beside it. */
@Composable
internal fun MarketItem(
    title: String,
    logoUrl: String?,
    imageUrl: String?,
    address: String?,
    rating: Float?,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onToggleFavorite: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card takes the width left after the heart button through weight(1f).
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // productsCount is always null here, so these rows never pass a product count to the card.
        ImisMarketListCard(
            title = title,
            logoUrl = logoUrl,
            imageUrl = imageUrl,
            address = address,
            productsCount = null,
            rating = rating,
            onClick = onClick,
            modifier = Modifier.weight(1f),
        )
        // The heart is a sibling of the card, not inside it, so tapping it sends only
        // onToggleFavorite and never the card's onClick.
        IconButton(onClick = onToggleFavorite) {
            ImisFavoriteIcon(isBookmarked = isFavorite, size = ImisDimens.iconMd)
        }
    }
}
