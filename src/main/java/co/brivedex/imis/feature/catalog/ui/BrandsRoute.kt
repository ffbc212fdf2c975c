/*
 * Draws the brand list screen from BrandsViewModel's state and sends BrandsUiEvents back.
 * BrandsRoute collects the state and hands it to BrandsScreen, which picks loading, error, empty
 * or list from it. BrandsList then watches the scroll position and asks for the next page as the
 * end nears. Paging, search and retry all go through onEvent. The ViewModel owns the page counter
 * and the brands, while this file only decides what to show and when to ask for more.
 */
package co.brivedex.imis.feature.catalog.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisSearchField
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.catalog.domain.model.Brand
import co.brivedex.imis.feature.catalog.presentation.BrandsUiEvent
import co.brivedex.imis.feature.catalog.presentation.BrandsUiState
import co.brivedex.imis.feature.catalog.presentation.BrandsViewModel

/** How close to the end of the list (in rows) the next page is asked for. */
private const val BRANDS_LOAD_MORE_THRESHOLD = 3

/**
 * The paged brand list with a search toggle. A tap on a brand opens its products through
 * [onOpenProductList] with the brand id.
 */
@Composable
fun BrandsRoute(
    onOpenProductList: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: BrandsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, and each new
    // state recomposes BrandsScreen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    BrandsScreen(
        state        = state,
        onEvent      = viewModel::onEvent,
        onBrandClick = onOpenProductList,
        onBack       = onBack,
    )
}

@Composable
private fun BrandsScreen(
    state:        BrandsUiState,
    onEvent:      (BrandsUiEvent) -> Unit,
    onBrandClick: (Int) -> Unit,
    onBack:       () -> Unit,
    modifier:     Modifier = Modifier,
) {
    // Window insets are zeroed on the Scaffold. The list adds the navigation bar height to its own
    // bottom padding instead, so the last rows can scroll clear of the bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.brands_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The AutoMirrored arrow flips with the layout direction, so it points
                        // backward in right-to-left layouts too.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
                actions = {
                    IconButton(onClick = { onEvent(BrandsUiEvent.ToggleSearch) }) {
                        // Brand tint marks the search toggle as on while the field is shown.
                        Icon(
                            Icons.Filled.Search,
                            contentDescription = stringResource(R.string.common_search),
                            tint = if (state.isSearchVisible) ImisColors.brand else MaterialTheme.colorScheme.onSurface,
                        )
                    }
                },
            )
        },
        containerColor = ImisColors.surfaceLight,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // The field sits in the Column above the content, so showing it pushes the list down
            // with an expand and fade instead of covering it.
            AnimatedVisibility(
                visible = state.isSearchVisible,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                // Every keystroke goes straight to the ViewModel as QueryChanged; nothing is
                // buffered here.
                ImisSearchField(
                    query = state.query,
                    onQueryChange = { onEvent(BrandsUiEvent.QueryChanged(it)) },
                    placeholder = stringResource(R.string.brands_search),
                )
            }

            // Loading covers a reset over an empty list (isEmpty) and the moment before the first
            // page, when nothing has been loaded and nothing has failed yet.
            val isFirstLoad = state.isEmpty || (state.currentPage == 0 && state.errorMessage == null)
            // Only the first matching branch is drawn. With no brands, loading wins over error,
            // and error wins over empty. Any brands at all show the list, which draws its own
            // error row. For example, with isEmpty false, currentPage 1, no brands and no error,
            // the result is EmptyView.
            when {
                state.brands.isEmpty() && isFirstLoad ->
                    LoadingBox(modifier = Modifier.fillMaxSize())

                // errorMessage is smart-cast to non-null by the condition above. A blank message
                // falls back to the generic load error text.
                state.brands.isEmpty() && state.errorMessage != null -> ErrorView(
                    message = state.errorMessage.ifBlank { stringResource(R.string.brands_load_error) },
                    onRetry = { onEvent(BrandsUiEvent.Load) },
                    modifier = Modifier.fillMaxSize(),
                )

                // Reached only after loading, with no error set.
                state.brands.isEmpty() -> EmptyView(
                    title = stringResource(R.string.brands_empty),
                    modifier = Modifier.fillMaxSize(),
                )

                else -> BrandsList(state = state, onEvent = onEvent, onBrandClick = onBrandClick)
            }
        }
    }
}

@Composable
private fun BrandsList(
    state:        BrandsUiState,
    onEvent:      (BrandsUiEvent) -> Unit,
    onBrandClick: (Int) -> Unit,
    modifier:     Modifier = Modifier,
) {
    // derivedStateOf reduces every layout change during scrolling to one Boolean, so the effect
    // below restarts when endReached flips rather than on every scrolled pixel. It is keyed on
    // listState so it is rebuilt if that state object changes.
    val listState = rememberLazyListState()
    val endReached by remember(listState) { derivedStateOf { brandsEndReached(listState) } }
    // Re-checked after every page as well, so a first page that fits the screen still pulls the
    // next one. A failed page waits for the retry below instead of being asked for again.
    LaunchedEffect(endReached, state.brands.size, state.isLoadingMore, state.hasNextPage, state.errorMessage) {
        // For example, after a first page of 5 brands that all fit on screen, endReached is true
        // with a next page and no load running, so LoadMore is sent. Once isLoadingMore turns
        // true, the effect restarts and waits until loading ends, then checks again.
        if (endReached && state.hasNextPage && !state.isLoadingMore && state.errorMessage == null) {
            onEvent(BrandsUiEvent.LoadMore)
        }
    }
    // Converts the navigation bar's bottom inset from pixels to dp so it can be added to the
    // list's bottom padding.
    val navBarBottom = with(LocalDensity.current) {
        WindowInsets.navigationBars.getBottom(this).toDp()
    }
    LazyColumn(
        state = listState,
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = ImisDimens.spacingLg,
            end = ImisDimens.spacingLg,
            top = ImisDimens.spacingSm,
            bottom = ImisDimens.spacing2xl + navBarBottom,
        ),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        // On Android, LazyColumn keys must be storable in a Bundle, which the String key from
        // brandStableKey is.
        itemsIndexed(items = state.brands, key = ::brandStableKey) { _, brand ->
            BrandItem(brand = brand, onClick = { onBrandClick(brand.id) })
        }
        // The spinner row is appended after the brands while the next page loads, so the rows
        // already shown stay in place.
        if (state.isLoadingMore) {
            item { LoadingBox(modifier = Modifier.fillMaxWidth()) }
        }
        // A failed request with brands already shown: the list stays, with the message and a
        // retry below it. Retry reloads from the first page with the current query, which is right
        // both for a failed next page and for a failed search.
        state.errorMessage?.let { message ->
            item {
                ErrorView(
                    message = message.ifBlank { stringResource(R.string.brands_load_error) },
                    onRetry = { onEvent(BrandsUiEvent.Load) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Pages can repeat a brand when the list shifts on the server between requests, so the position
 * is part of the key: a repeated id must not make the LazyColumn throw.
 */
private fun brandStableKey(index: Int, brand: Brand): Any = "${brand.id}_$index"

/** Whether the last visible row is within [BRANDS_LOAD_MORE_THRESHOLD] of the end. */
private fun brandsEndReached(listState: LazyListState): Boolean {
    val info = listState.layoutInfo
    // No visible rows, as before the first layout, counts as not at the end.
    val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: return false
    // totalItemsCount includes the loading and error rows. For example, with 20 rows the end
    // counts as reached once index 16 is visible, because 16 >= 20 - 1 - 3.
    return info.totalItemsCount > 0 && lastVisible >= info.totalItemsCount - 1 - BRANDS_LOAD_MORE_THRESHOLD
}

/** One brand: its logo, title and product count, with a chevron. */
@Composable
private fun BrandItem(brand: Brand, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Passing onClick to Card makes the whole card the tap target.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ImisDimens.spacingMd),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Falls back to the cover when there is no logo. ContentScale.Fit keeps the whole
            // image inside the square without cropping.
            ImisAsyncImage(
                model = brand.logo ?: brand.cover,
                contentDescription = brand.title,
                modifier = Modifier
                    .size(ImisDimens.size60)
                    .clip(RoundedCornerShape(ImisDimens.radiusSm))
                    .background(ImisColors.surfaceLight),
                contentScale = ContentScale.Fit,
            )
            // weight(1f) gives the text column whatever space is left between the logo and the
            // chevron, so a long title is cut with an ellipsis instead of pushing the chevron out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = ImisDimens.spacingMd),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
            ) {
                Text(
                    text = brand.title,
                    color = ImisColors.textH1,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Hidden when the server counts no products.
                if (brand.productsCount > 0) {
                    // The count is formatted with toPersianString before it is placed into the
                    // string resource.
                    Text(
                        text = stringResource(R.string.brands_products_count, brand.productsCount.toPersianString()),
                        color = ImisColors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The AutoMirrored icon flips in right-to-left layouts, so it points toward the start
            // side in both directions. A null contentDescription marks it as decorative for screen
            // readers.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                modifier = Modifier.size(ImisDimens.spacingXl),
                tint = ImisColors.onSurfaceVariant,
            )
        }
    }
}
