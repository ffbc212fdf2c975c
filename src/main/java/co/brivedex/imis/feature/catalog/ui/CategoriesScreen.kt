/*
 * Draws a category list screen from a CategoriesUiState snapshot. User intents go back through
 * onEvent, while back navigation and category taps go to their own callbacks. The body shows
 * exactly one of four views, checked in priority order: a loading skeleton, a full-screen error,
 * an empty message, or a lazy list of state.displayed. CategoryItem draws each row, and
 * CategoryListSkeleton stacks CategoryItemSkeleton placeholders roughly shaped like those rows.
 * The scaffold's content insets are zeroed, so both the list and the skeleton add the navigation
 * bar height to their own bottom padding.
 */
package co.brivedex.imis.feature.catalog.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisSearchField
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.presentation.CategoriesUiEvent
import co.brivedex.imis.feature.catalog.presentation.CategoriesUiState

/**
 * Keeps no state of its own. Search visibility and the query come from state, so tapping the
 * search icon or typing only changes the screen once the state holder emits a new state in
 * response to ToggleSearch or QueryChanged.
 */
@Composable
fun CategoriesScreen(
    state: CategoriesUiState,
    onEvent: (CategoriesUiEvent) -> Unit,
    onCategoryClick: (Category) -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With contentWindowInsets set to zero, paddingValues covers only the top bar, and the system
    // navigation bar inset is applied by hand in the list and skeleton below.
    Scaffold(
        modifier = modifier,
        // App bar title + search toggle.
        topBar = {
            ImisTopAppBar(
                title = {
                    Text(
                        state.screenTitle ?: stringResource(R.string.categories_title)
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The back icon has no content description, so screen readers rely on the
                        // button role alone.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { onEvent(CategoriesUiEvent.ToggleSearch) }) {
                        // The brand tint while isSearchVisible is true is the only cue on the icon
                        // that the search toggle is on.
                        Icon(
                            Icons.Filled.Search,
                            contentDescription = stringResource(R.string.common_search),
                            tint = if (state.isSearchVisible) ImisColors.brand else MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            )
        },
        containerColor = ImisColors.surfaceLight,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { paddingValues ->
        // Body content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Search field (animated in only when visible).
            AnimatedVisibility(
                visible = state.isSearchVisible,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut()
            ) {
                // Inside AnimatedVisibility the field stays composed during the shrink and fade
                // exit, and is removed once that animation ends.
                ImisSearchField(
                    query = state.query,
                    onQueryChange = { onEvent(CategoriesUiEvent.QueryChanged(it)) },
                    placeholder = stringResource(R.string.categories_search)
                )
            }

            // Order matters here. Loading wins even when an error or data is present. The error
            // view appears only when there are no categories at all, so an error after a
            // successful load keeps the old data. For example, with an error set, three categories
            // and a query that filters them all out, the empty message shows instead.
            if (state.isLoading) {
                CategoryListSkeleton(modifier = Modifier.fillMaxSize())
            } else if (state.error != null && state.categories.isEmpty()) {
                // Error state replaces list.
                ErrorView(
                    message = state.error,
                    onRetry = { onEvent(CategoriesUiEvent.Load) },
                    modifier = Modifier.fillMaxSize()
                )
            } else if (state.displayed.isEmpty() && !state.isLoading) {
                // This branch is reached when nothing is loading and displayed is empty. That
                // covers both an empty catalog and a query that matches no category.
                Text(
                    text = stringResource(R.string.categories_empty),
                    modifier = Modifier
                        .padding(ImisDimens.spacing3xl),
                    color = ImisColors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                // Converts the navigation bar's bottom inset from pixels to dp with the current
                // density. For example, 48 px at density 2.0 becomes 24 dp, which is added to
                // spacing2xl so the last row can scroll clear of the bar.
                val navBarBottom = with(LocalDensity.current) {
                    WindowInsets.navigationBars.getBottom(this).toDp()
                }
                // Category list, keyed by category.id.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        top = ImisDimens.spacingSm,
                        bottom = ImisDimens.spacing2xl + navBarBottom
                    )
                ) {
                    // Keying by category.id keeps each row's item state with its category when
                    // filtering changes the list. LazyColumn requires these ids to be unique
                    // within displayed.
                    itemsIndexed(
                        items = state.displayed,
                        key = { _, category -> category.id }
                    ) { _, category ->
                        CategoryItem(
                            category = category,
                            onClick = { onCategoryClick(category) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * One category row: thumbnail, title with optional product count, and a trailing chevron.
 */
@Composable
private fun CategoryItem(category: Category, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // clickable comes after padding in the chain, so the outer gap between rows is not part of the
    // touch target; only the card area responds.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.spacingMd, vertical = ImisDimens.spacing6)
            .clickable(onClick = onClick),
        shape = MaterialTheme.shapes.medium,
        color = ImisColors.surfaceWhite,
        shadowElevation = ImisDimens.borderThin
    ) {
        // IntrinsicSize.Min makes the row exactly as tall as its tallest child needs, so the
        // fixed-height thumbnail and the text column share one height with the chevron centred.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leading image: thumbnail.
            ImisAsyncImage(
                model = category.imageUrl ?: "",
                contentDescription = category.title,
                modifier = Modifier
                    .height(ImisDimens.size80)
                    .width(ImisDimens.size110),
                contentScale = ContentScale.Crop
            )

            // Center: title above the Persian item count.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = ImisDimens.spacingSm, vertical = ImisDimens.spacingLg)
            ) {
                // The title is always shown, while the count line below is optional.
                Text(
                    text = category.title,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The count line appears only when productsCount is non-null and above zero, so
                // null or 0 hides it. A count of 1 picks categories_count_one, and 2 or more picks
                // categories_count_many. The number is passed as a format argument after
                // toPersianString converts it.
                category.productsCount?.takeIf { it > 0 }?.let { count ->
                    Text(
                        text =
                            stringResource(
                                if (count > 1) {
                                    R.string.categories_count_many
                                } else {
                                    R.string.categories_count_one
                                },
                                count.toPersianString()
                            ),
                        color = ImisColors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // Trailing chevron.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = ImisDimens.spacingXs, end = ImisDimens.spacingSm)
                    .size(ImisDimens.spacingXl),
                tint = ImisColors.onSurfaceVariant
            )
        }
    }
}

/** Skeleton mirroring one category row. */
@Composable
private fun CategoryItemSkeleton(modifier: Modifier = Modifier) {
    // The placeholder does not copy CategoryItem's paddings or card: it has no Surface, uses
    // spacingLg and spacingMd padding, and a square size80 box where the real thumbnail is size80
    // by size110.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This box stands in for the thumbnail.
        LoadingBox(
            modifier = Modifier.size(ImisDimens.size80),
            shape = MaterialTheme.shapes.small
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd)
        ) {
            // A bar at 60% of the column width stands in for the title.
            LoadingBox(
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.6f)
                    .height(ImisDimens.spacing14)
            )
            // A shorter, thinner bar at 40% width stands in for the product count line.
            LoadingBox(
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.4f)
                    .height(ImisDimens.spacingMd)
            )
        }
    }
}

/** Shimmer list mirroring [CategoryItem] rows. */
@Composable
private fun CategoryListSkeleton(modifier: Modifier = Modifier) {
    // The inset math matches the list branch, so the skeleton and the loaded list leave the same
    // room above the navigation bar.
    val navBarBottom = with(LocalDensity.current) {
        WindowInsets.navigationBars.getBottom(this).toDp()
    }
    // The two padding calls stack. The bottom ends up as spacing2xl plus navBarBottom plus
    // spacingSm, and the top gets spacingSm.
    Column(
        modifier = modifier
            .padding(bottom = ImisDimens.spacing2xl + navBarBottom)
            .padding(vertical = ImisDimens.spacingSm),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingNone)
    ) {
        // Always draws six placeholder rows, whatever the real number of categories turns out to
        // be. Each row is followed by a divider, including the last one.
        repeat(6) {
            CategoryItemSkeleton()
            HorizontalDivider()
        }
    }
}
