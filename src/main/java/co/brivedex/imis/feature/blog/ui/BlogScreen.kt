/*
 * Draws the blog list from a BlogUiState and a LazyPagingItems of posts, and sends every user
 * action back as a BlogUiEvent. The body chooses by state. While categories have not loaded, it
 * shows a loader or an error. When categories exist but none is selected, it shows full-width
 * category cards. Otherwise it shows a search field, a row of category chips and the paged post
 * list. The post list itself switches between loaded rows, a loader, an error with paging retry,
 * and an empty view, based on the refresh load state.
 */
package co.brivedex.imis.feature.blog.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.Alignment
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
import co.brivedex.imis.feature.blog.domain.model.BlogCategory
import co.brivedex.imis.feature.blog.domain.model.BlogPost
import co.brivedex.imis.feature.blog.presentation.BlogUiEvent
import co.brivedex.imis.feature.blog.presentation.BlogUiState

/**
 * Single-line title that ellipsizes long category names in the top bar.
 */
@Composable
private fun textContent(text: String) {
    Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
private fun titleContent() {
    Text(stringResource(R.string.blog_title))
}

/**
 * Fills the post area when a finished refresh brought back no posts.
 */
@Composable
private fun emptyContent() {
    EmptyView(title = stringResource(R.string.blog_empty), modifier = Modifier.fillMaxSize())
}

/**
 * Until a category is chosen the categories show as cards; then the chosen ones' posts, with the
 * search field and the categories as chips above them.
 */
@Composable
fun BlogScreen(
    state: BlogUiState,
    posts: LazyPagingItems<BlogPost>,
    onEvent: (BlogUiEvent) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Built on each recomposition and shared by the cards and the chips, so both send the same
    // CategoryClicked with the category's id and title.
    val onCategory: (BlogCategory) -> Unit = { onEvent(BlogUiEvent.CategoryClicked(it.id, it.title)) }
    // The top bar shows the selected category's title when one is set, and the blog title
    // otherwise.
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            ImisTopAppBar(
                title = { state.selectedCategoryTitle?.let { textContent(it) } ?: titleContent() },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
                    }
                },
            )
        },
    ) { innerPadding ->
        val contentModifier = Modifier.fillMaxSize().padding(innerPadding)
        // Both of the first two branches require that categories have not loaded, so a later
        // reload never hides content that has already loaded. For example, loading true with
        // loaded false shows the loader, and loading false with loaded false shows the error view.
        when {
            state.isCategoriesLoading && !state.isCategoriesLoaded -> LoadingBox(contentModifier)
            // Always shows the generic load-error string, and retry calls back into the route.
            !state.isCategoriesLoaded -> ErrorView(stringResource(R.string.blog_load_error), onRetry, contentModifier)
            // Category cards show only while categories exist and none is selected. An empty
            // category list, or any selection, goes straight to the post view.
            state.categories.isNotEmpty() && state.selectedCategoryIds.isEmpty() -> LazyColumn(
                modifier = contentModifier,
                contentPadding = PaddingValues(ImisDimens.spacingMd),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                items(state.categories, key = { it.id }) { category ->
                    BlogCategoryCard(category, onClick = { selectBlogCategory(onCategory, category) })
                }
            }
            else -> Column(contentModifier) {
                // Every change in the field is sent at once as QueryChanged, without debouncing on
                // this side.
                ImisSearchField(
                    query = state.query,
                    onQueryChange = { onEvent(BlogUiEvent.QueryChanged(it)) },
                    placeholder = stringResource(R.string.blog_search_hint),
                )
                // Chips show only when categories exist. A selected id that is not among them
                // highlights no chip.
                if (state.categories.isNotEmpty()) {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = ImisDimens.spacingMd),
                        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                    ) {
                        // A chip is selected when its id is in selectedCategoryIds, so several
                        // chips can be highlighted at once.
                        items(state.categories, key = { it.id }) { category ->
                            FilterChip(
                                selected = category.id in state.selectedCategoryIds,
                                onClick = { selectBlogCategory(onCategory, category) },
                                label = { Text(category.title) },
                                colors = FilterChipDefaults.filterChipColors(
                                    selectedContainerColor = ImisColors.statePrimaryContainer,
                                    selectedLabelColor = ImisColors.brand,
                                ),
                            )
                        }
                    }
                }
                // weight(1f) gives the post list whatever height is left below the search field
                // and the chips.
                BlogPosts(posts, onOpen = { onEvent(BlogUiEvent.PostClicked(it)) }, modifier = Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun BlogPosts(posts: LazyPagingItems<BlogPost>, onOpen: (Int) -> Unit, modifier: Modifier) {
    // Only the refresh load state is read here.
    val refresh = posts.loadState.refresh
    Box(modifier.fillMaxWidth()) {
        when {
            // Rows come first, so once any posts have loaded they stay visible even while a
            // refresh reloads or fails. For example, 10 items with refresh Loading shows the list,
            // while 0 items with refresh Loading shows the loader.
            posts.itemCount > 0 -> LazyColumn(
                contentPadding = PaddingValues(ImisDimens.spacingMd),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                // Reading posts[index] tells Paging which position is visible, which is how
                // loading of the next page is triggered near the end. The ?.let only handles the
                // nullable return type.
                items(count = posts.itemCount) { index ->
                    posts[index]?.let { post -> BlogPostCard(post, onClick = { onOpen(post.id) }) }
                }
            }
            refresh is LoadState.Loading -> LoadingBox(Modifier.fillMaxSize())
            // posts::retry re-runs the failed load through the pager. The message is empty when
            // the error carries none.
            refresh is LoadState.Error ->
                ErrorView(refresh.error.message.orEmpty(), onRetry = posts::retry, modifier = Modifier.fillMaxSize())
            else -> emptyContent()
        }
    }
}

@Composable
private fun BlogCategoryCard(category: BlogCategory, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(ImisDimens.blogCategoryCardHeight),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        // The image fills the card, and the title is drawn after it so it sits on top at the
        // bottom-left corner.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
            ImisAsyncImage(model = category.imageUrl, contentDescription = null, modifier = Modifier.fillMaxSize())
            Text(
                text = category.title,
                modifier = Modifier.padding(ImisDimens.spacingMd),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = ImisColors.textH1,
            )
        }
    }
}

/** A post in a list: its picture, title, summary and date. Also the post page's related posts. */
@Composable
internal fun BlogPostCard(post: BlogPost, onClick: () -> Unit) {
    // clip comes before clickable, so the press ripple has rounded corners. padding comes after
    // it, so the padded margin is still tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ImisDimens.radiusMd))
            .clickable(onClick = onClick)
            .padding(ImisDimens.spacingSm),
        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
    ) {
        ImisAsyncImage(
            model = post.imageUrl,
            contentDescription = null,
            modifier = Modifier.size(ImisDimens.size96).clip(RoundedCornerShape(ImisDimens.radiusSm)),
        )
        // weight(1f) lets the text column take the width left over beside the fixed-size image.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
            Text(post.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = ImisColors.textH1)
            post.summary?.let {
                // The summary is capped at two lines with an ellipsis. A null summary or date
                // leaves its line out.
                Text(it, style = MaterialTheme.typography.bodySmall, color = ImisColors.textBody, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            post.createdAt?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = ImisColors.textCaption) }
        }
    }
}
