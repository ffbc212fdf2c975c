/*
 * Shows a market's comments as a scrolling list that asks the view model for the next page as the
 * user nears the end, with a button below that leaves for the send-comment screen. The route
 * collects the view model's state and its error effects. shouldLoadMore reads both the list's
 * layout and that state inside derivedStateOf, so LoadMore is sent once each time the answer turns
 * true rather than on every scroll frame. CommentItem draws one card per comment.
 */
package co.brivedex.imis.feature.markets.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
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
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import co.brivedex.imis.feature.markets.domain.model.MarketComment
import co.brivedex.imis.feature.markets.presentation.MarketCommentsUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketCommentsUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketCommentsUiState
import co.brivedex.imis.feature.markets.presentation.MarketCommentsViewModel

/** A market's comments, a page more as the list nears its end; loaded again on each return. */
@Composable
fun MarketCommentsRoute(
    marketId: Int,
    onOpenSendComment: () -> Unit,
    onBack: () -> Unit,
    viewModel: MarketCommentsViewModel = hiltViewModel(),
) {
    // The value is kept as a State object rather than read with by. That way shouldLoadMore can
    // read state.value inside derivedStateOf, which then recomputes on state changes as well as on
    // scrolling.
    val state = viewModel.state.collectAsState()
    val snackbar = LocalImisSnackbar.current
    // Runs when the route enters composition and again whenever marketId changes, so coming back
    // to this screen sends Load again.
    LaunchedEffect(marketId) { viewModel.onEvent(MarketCommentsUiEvent.Load(marketId)) }
    // Error effects are one-shot and show as a long snackbar instead of replacing the list.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is MarketCommentsUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    val listState = rememberLazyListState()
    // remember keeps one derivedStateOf for the route's life. It recomputes on layout or state
    // changes but reports a change only when the Boolean flips.
    val loadMore by remember { derivedStateOf { shouldLoadMore(listState, state) } }
    // Fires when loadMore turns true. Once the view model sets isLoadingMore the value turns
    // false, so a later true starts the next page rather than repeating this one.
    LaunchedEffect(loadMore) { if (loadMore) viewModel.onEvent(MarketCommentsUiEvent.LoadMore) }
    // The state is read once here, so everything below draws from the same snapshot.
    val s = state.value
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.product_tab_comments)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The order matters. The first load shows a spinner over the whole area, and the
                // empty view appears only once loading has ended with no comments, so an empty
                // list never flashes the empty message during the first load.
                when {
                    s.isLoading -> LoadingBox(Modifier.fillMaxSize())
                    s.comments.isEmpty() -> EmptyView(title = stringResource(R.string.market_comments_empty), modifier = Modifier.fillMaxSize())
                    else -> LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                        // Rows are keyed by comment id so they keep their place when a page is
                        // appended. LazyColumn requires these keys to be unique across all loaded
                        // pages.
                        items(s.comments, key = { it.id }) { CommentItem(it) }
                        // The spinner row sits after the comments, so it leaves the comment
                        // indices that shouldLoadMore compares against unchanged.
                        if (s.isLoadingMore) item {
                            Box(Modifier.fillMaxWidth().padding(ImisDimens.spacingMd), Alignment.Center) { CircularProgressIndicator() }
                        }
                    }
                }
            }
            // The write button stays pinned below the list in every state, including loading and
            // empty.
            ImisStickyBottomBar {
                PrimaryButton(
                    text = stringResource(R.string.product_comment_write),
                    onClick = onOpenSendComment,
                    modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                )
            }
        }
    }
}

/** The title and score, the writer (or anonymous) and date, then the text. */
@Composable
private fun CommentItem(comment: MarketComment) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingXs),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Column(Modifier.padding(ImisDimens.spacingMd), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
            Text(comment.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Text(
                text = stringResource(R.string.product_comment_score, comment.score.toPersianString()),
                color = ImisColors.brandOrange,
                style = MaterialTheme.typography.bodySmall,
            )
            // listOfNotNull drops a null date, so a dated comment shows "name · date" and an
            // undated one shows the name alone with no separator. A blank userName is replaced by
            // the anonymous label.
            Text(
                text = listOfNotNull(
                    comment.userName.ifBlank { stringResource(R.string.product_comment_anonymous_user) },
                    comment.createdAt,
                ).joinToString(" · "),
                color = ImisColors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(comment.comment, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** True when the last rows are in view, another page may follow and none is loading. */
private fun shouldLoadMore(listState: LazyListState, state: State<MarketCommentsUiState>): Boolean {
    val s = state.value
    // Before the list is laid out there are no visible rows, and the elvis returns false before
    // the state is checked.
    val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
    // A load triggers within the last two comments: with 20 comments, lastVisible must reach index
    // 18 or 19. The isLoading and isLoadingMore checks stop a page from being requested twice.
    // isNotEmpty stops an empty list, where size - 2 is -2 and any index passes, from asking for a
    // page.
    return s.hasNextPage && !s.isLoading && !s.isLoadingMore && s.comments.isNotEmpty() && lastVisible >= s.comments.size - 2
}
