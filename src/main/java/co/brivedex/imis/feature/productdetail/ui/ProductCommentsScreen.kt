/*
 * Shows a product's comments as a paged list and offers the same paged layout to other product
 * lists. The route collects ProductCommentsViewModel's state, starts a load when the product id
 * changes and turns error effects into long snackbars. The stateless screen passes the comment
 * texts, keys and card to ProductPagedList. That list watches the scroll position and calls
 * onLoadMore once the last rows come into view. The view model's loading flags then block further
 * calls until the page lands.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.productdetail.domain.model.ProductComment
import co.brivedex.imis.feature.productdetail.presentation.ProductCommentsUiEffect
import co.brivedex.imis.feature.productdetail.presentation.ProductCommentsUiState
import co.brivedex.imis.feature.productdetail.presentation.ProductCommentsViewModel

/** The comments of [productId], paged as the list nears its end, with a way to write one. */
@Composable
fun ProductCommentsRoute(
    productId: Int,
    onWriteComment: () -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: ProductCommentsViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every new state.
    val state by viewModel.state.collectAsState()
    val snackbar = LocalImisSnackbar.current
    // Keyed on productId, so the load runs on first composition and again only when the id
    // changes, not on every recomposition.
    LaunchedEffect(productId) { viewModel.load(productId) }
    // Each effect is handled once as it arrives; ShowError is the only effect, and its message
    // shows as a long snackbar.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is ProductCommentsUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    // Loading more goes straight to loadMore; writing a comment and going back are left to the
    // caller.
    ProductCommentsScreen(
        state = state,
        onLoadMore = viewModel::loadMore,
        onWriteComment = onWriteComment,
        onNavigateBack = onNavigateBack,
    )
}

@Composable
fun ProductCommentsScreen(
    state: ProductCommentsUiState,
    onLoadMore: () -> Unit,
    onWriteComment: () -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Comment rows are keyed by a prefixed id and share one content type, so rows can be reused
    // while scrolling.
    ProductPagedList(
        title = stringResource(R.string.product_tab_comments),
        items = state.comments,
        isLoading = state.isLoading,
        isLoadingMore = state.isLoadingMore,
        hasMore = state.hasMore,
        emptyText = stringResource(R.string.product_comments_empty),
        actionText = stringResource(R.string.product_comment_write),
        key = { productCommentKey(it.id) },
        onLoadMore = onLoadMore,
        onAction = onWriteComment,
        onNavigateBack = onNavigateBack,
        modifier = modifier,
        contentType = { productCommentContentType(it.id) },
    ) { comment, cardModifier -> CommentCard(comment, cardModifier) }
}

/**
 * A product's paged list page (its comments, its questions): the top bar, the list (loading, empty,
 * or the rows, asking for more as the last rows come into view) and the page's action below.
 */
@Composable
internal fun <T> ProductPagedList(
    title: String,
    items: List<T>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    emptyText: String,
    actionText: String,
    key: (T) -> Any,
    onLoadMore: () -> Unit,
    onAction: () -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    contentType: (T) -> Any? = { null },
    card: @Composable (T, Modifier) -> Unit,
) {
    // Kept across recompositions, so the scroll position survives state updates.
    val listState = rememberLazyListState()
    // True when the last rows are in view and another page may follow and none is loading.
    val canLoadMore by rememberUpdatedState(hasMore && !isLoading && !isLoadingMore && items.isNotEmpty())
    // rememberUpdatedState lets the derived state below, which is created once, read the current
    // size and flags without being recreated.
    val count by rememberUpdatedState(items.size)
    // derivedStateOf reads the layout info, so it recomputes on scroll but notifies only when the
    // Boolean flips. With 10 rows the last two have indexes 8 and 9, so seeing row 8 is enough: 8
    // >= 10 - 2.
    val loadMore by remember {
        derivedStateOf { canLoadMore && listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let { it.index >= count - 2 } == true }
    }
    // Runs when loadMore turns true. It stays true until isLoadingMore clears canLoadMore, so one
    // approach to the end asks for one page.
    LaunchedEffect(loadMore) { if (loadMore) onLoadMore() }

    Surface(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            ImisTopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
            // weight(1f) gives the list the height left between the top bar and the bottom action.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Order matters. Loading with no rows shows the spinner. No rows otherwise shows
                // the empty text, including after a failed first load. Any rows show the list,
                // even while reloading.
                when {
                    isLoading && items.isEmpty() -> LoadingBox(Modifier.fillMaxSize())
                    items.isEmpty() -> EmptyView(title = emptyText, modifier = Modifier.fillMaxSize())
                    else -> LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                    ) {
                        // Keys must be unique across all loaded pages, since LazyColumn does not
                        // accept duplicate keys.
                        items(items, key = key, contentType = contentType) { item ->
                            card(item, Modifier.padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingXs))
                        }
                        // The spinner is an extra last item. While it shows, isLoadingMore keeps
                        // canLoadMore false, so its index cannot start another load.
                        if (isLoadingMore) {
                            item {
                                Box(Modifier.fillMaxWidth().padding(ImisDimens.spacingMd), Alignment.Center) {
                                    CircularProgressIndicator()
                                }
                            }
                        }
                    }
                }
            }
            // The action button stays pinned below the list in every state, loading and empty
            // included.
            ImisStickyBottomBar {
                PrimaryButton(
                    text = actionText,
                    onClick = onAction,
                    modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                )
            }
        }
    }
}

/** The title and score, the writer and date, then the text; a blank writer shows as anonymous. */
@Composable
private fun CommentCard(comment: ProductComment, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = ImisDimens.spacingXxs),
    ) {
        Column(
            modifier = Modifier.padding(ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs),
        ) {
            // The title takes the remaining width through weight, so a long title wraps instead of
            // pushing the score off the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = comment.title,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The score is converted by toPersianString and placed into the
                // product_comment_score string.
                Text(
                    text = stringResource(R.string.product_comment_score, comment.score.toPersianString()),
                    color = ImisColors.brandOrange,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Blank parts are dropped before joining. A writer with an empty date therefore shows
            // alone, with no dangling separator.
            Text(
                text = listOf(
                    comment.userName.ifBlank { stringResource(R.string.product_comment_anonymous_user) },
                    comment.createdAt,
                ).filter { it.isNotBlank() }.joinToString(" · "),
                color = ImisColors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(text = comment.comment, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** Key of a comment row: its id. */
internal fun productCommentKey(id: Int): Any = "comment_$id"

/** Content type of a comment row. */
internal fun productCommentContentType(id: Int): Any = "comment"
