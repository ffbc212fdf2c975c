/*
 * Draws the gifts page: a top bar, a search field and a row of group chips, then a list of gift
 * cards fed by Paging. The screen holds no state of its own. Every user action becomes a
 * GiftsUiEvent sent up through onEvent, and what fills the list area depends on the loaded item
 * count and the refresh load state.
 */
package co.brivedex.imis.feature.gifts.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisSearchField
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.util.toPersianNumberString
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.presentation.GiftsUiEvent
import co.brivedex.imis.feature.gifts.presentation.GiftsUiState

/**
 * Keeps the top bar title on one line, ending a long category title with an ellipsis.
 */
@Composable
private fun textContent(text: String) {
    Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** Search and group chips ("all" first) above the paged gifts. */
@Composable
fun GiftsScreen(
    state: GiftsUiState,
    gifts: LazyPagingItems<Gift>,
    title: String?,
    onEvent: (GiftsUiEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The route's category title heads the bar when one is given; otherwise the generic gifts
    // title is used.
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            ImisTopAppBar(
                title = { textContent(title ?: stringResource(R.string.gifts_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // The field shows state.query, so typed text appears only after the view model folds
            // QueryChanged back into the state.
            ImisSearchField(
                query = state.query,
                onQueryChange = { onEvent(GiftsUiEvent.QueryChanged(it)) },
                placeholder = stringResource(R.string.gifts_search_hint),
            )
            // The chips scroll sideways, padded and spaced by the design dimensions.
            LazyRow(
                contentPadding = PaddingValues(horizontal = ImisDimens.spacingMd),
                horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                // The all chip is selected exactly when no group is selected, and sends a null
                // group id to clear the filter.
                item { GroupChip(stringResource(R.string.gifts_all), state.selectedGroupId == null) { onEvent(GiftsUiEvent.GroupSelected(null)) } }
                // Keying by group id keeps each chip's identity stable when the group list
                // changes.
                items(state.groups, key = { it.id }) { group ->
                    GroupChip(group.title, state.selectedGroupId == group.id) {
                        // At most one chip looks selected, since each compares its id with the
                        // single selectedGroupId.
                        selectGiftGroup({ onEvent(GiftsUiEvent.GroupSelected(it.id)) }, group)
                    }
                }
            }
            // Read once, so every branch below judges the same refresh state.
            val refresh = gifts.loadState.refresh
            // weight(1f) gives the list area all the height left under the search field and chips,
            // so the loading, error and empty views fill that space too.
            val listModifier = Modifier.fillMaxWidth().weight(1f)
            // Loaded items take priority: while any exist, a refresh that is running or has failed
            // never replaces them. The spinner or error shows only when nothing is loaded. The
            // empty view shows when a refresh has finished with no items, such as a search with no
            // match.
            when {
                gifts.itemCount > 0 -> LazyColumn(
                    modifier = listModifier,
                    contentPadding = PaddingValues(ImisDimens.spacingMd),
                    verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                ) {
                    // Reading gifts[index] tells Paging which position is in view, which lets it
                    // load the next page near the end. A null slot draws nothing.
                    items(count = gifts.itemCount) { index ->
                        gifts[index]?.let { gift ->
                            GiftCard(gift, onClick = { selectGift({ onEvent(GiftsUiEvent.GiftClicked(it.id)) }, gift) })
                        }
                    }
                }
                refresh is LoadState.Loading -> LoadingBox(listModifier)
                // The retry button re-runs the failed load; a null error message shows as empty
                // text.
                refresh is LoadState.Error -> ErrorView(refresh.error.message.orEmpty(), gifts::retry, listModifier)
                else -> EmptyView(title = stringResource(R.string.gifts_empty), modifier = listModifier)
            }
        }
    }
}

@Composable
private fun GroupChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // A selected chip uses the brand colours; an unselected one keeps the Material defaults.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = ImisColors.statePrimaryContainer,
            selectedLabelColor = ImisColors.brand,
        ),
    )
}

@Composable
private fun GiftCard(gift: Gift, onClick: () -> Unit) {
    // The whole card is clickable and reports the gift's id through GiftClicked.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Row(Modifier.padding(ImisDimens.spacingSm), horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd)) {
            // The image has no content description, since the title beside it names the gift.
            ImisAsyncImage(
                model = gift.imageUrl,
                contentDescription = null,
                modifier = Modifier.size(ImisDimens.size96).clip(RoundedCornerShape(ImisDimens.radiusSm)),
            )
            // weight(1f) lets the text column take the width left beside the fixed-size image.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
                Text(gift.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = ImisColors.textH1)
                // The description line is left out when null and cut to two lines otherwise.
                gift.description?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, color = ImisColors.textBody, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                // Points are formatted by toPersianNumberString and placed into the gifts_points
                // template.
                Text(
                    stringResource(R.string.gifts_points, gift.points.toPersianNumberString()),
                    style = MaterialTheme.typography.labelMedium,
                    color = ImisColors.brand,
                )
            }
        }
    }
}
