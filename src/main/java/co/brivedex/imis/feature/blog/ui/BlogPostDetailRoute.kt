/*
 * Shows one blog post. The route collects BlogPostDetailViewModel's state, asks it to load the
 * post only when the state doesn't already hold that post, and hands state and callbacks to a
 * stateless screen. The screen chooses between an error view, a loader, and a scrolling column
 * with the image, title and date, category chips, the HTML body and related posts. Navigation is
 * left to the caller through onBack, onOpenPost and onOpenCategory, so the screen depends only on
 * the state and lambdas it is given.
 */
package co.brivedex.imis.feature.blog.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.feature.blog.presentation.BlogPostDetailUiState
import co.brivedex.imis.feature.blog.presentation.BlogPostDetailViewModel

/**
 * Back-arrow icon for the top bar. Its label comes from the design-system strings and is used as
 * the icon's content description.
 */
@Composable
private fun backIconContent() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}

/** Post [postId]; a category of it opens that category's posts, a related post its own page. */
@Composable
fun BlogPostDetailRoute(
    postId: Int,
    onBack: () -> Unit,
    onOpenPost: (Int) -> Unit,
    onOpenCategory: (String?, List<Int>) -> Unit,
    viewModel: BlogPostDetailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // state only updates while the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on postId, so the check runs again when the route receives a different post. If the
    // view model already holds that post, nothing is fetched. For example, postId 7 with post 7
    // loaded does nothing, while post 3 loaded triggers load(7).
    LaunchedEffect(postId) { if (state.post?.post?.id != postId) viewModel.load(postId) }
    // Retry always reloads postId, even when a post is already on screen.
    BlogPostDetailScreen(
        state = state,
        onBack = onBack,
        onOpenPost = onOpenPost,
        onOpenCategory = onOpenCategory,
        onRetry = { viewModel.load(postId) },
    )
}

/**
 * FlowRow requires the experimental layout opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BlogPostDetailScreen(
    state: BlogPostDetailUiState,
    onBack: () -> Unit,
    onOpenPost: (Int) -> Unit,
    onOpenCategory: (String?, List<Int>) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scaffold supplies innerPadding for the top bar, and every branch below applies it through
    // contentModifier.
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfaceWhite,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.blog_title)) },
                navigationIcon = { IconButton(onClick = onBack) { backIconContent() } },
            )
        },
    ) { innerPadding ->
        val contentModifier = Modifier.fillMaxSize().padding(innerPadding)
        val detail = state.post
        // Order matters. The error view only shows while no post has loaded, so a failed reload
        // keeps the old post on screen. With neither a post nor an error the loader shows, which
        // also covers the first frame before load has run.
        when {
            // error is non-null here because of the check above. A blank message falls back to the
            // generic load-error string.
            detail == null && state.error != null ->
                ErrorView(state.error.ifBlank { stringResource(R.string.blog_load_error) }, onRetry, contentModifier)
            detail == null -> LoadingBox(contentModifier)
            else -> LazyColumn(
                modifier = contentModifier,
                contentPadding = PaddingValues(ImisDimens.spacingLg),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
            ) {
                // The image height reuses the home blog card dimension. A null imageUrl is passed
                // to ImisAsyncImage unchanged.
                item {
                    ImisAsyncImage(
                        model = detail.post.imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(ImisDimens.homeBlogImageHeight)
                            .clip(RoundedCornerShape(ImisDimens.radiusMd)),
                    )
                }
                // Title and date share one item, so they scroll together. The date is shown
                // exactly as the server sent it, and it is left out when createdAt is null.
                item {
                    Text(detail.post.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = ImisColors.textH1)
                    detail.post.createdAt?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = ImisColors.textCaption) }
                }
                item {
                    // FlowRow wraps the chips onto new lines as needed. A post with no categories
                    // leaves this item empty.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
                        // Each chip opens a post list filtered to just that one category, passing
                        // the category's title along with a single-id list.
                        detail.categories.forEach { category ->
                            AssistChip(
                                onClick = { onOpenCategory(category.title, listOf(category.id)) },
                                label = { Text(category.title) },
                            )
                        }
                    }
                }
                item {
                    // Content is parsed from HTML into an AnnotatedString each time this item
                    // recomposes, because the result is not remembered. It keeps basic text
                    // styling rather than rendering like a web page.
                    Text(AnnotatedString.fromHtml(detail.content), style = MaterialTheme.typography.bodyMedium, color = ImisColors.textBody)
                }
                // The heading and the rows appear only when related posts exist, so an empty list
                // adds no stray heading.
                if (detail.relatedPosts.isNotEmpty()) {
                    item {
                        Text(stringResource(R.string.blog_related), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = ImisColors.textH2)
                    }
                    // Keys must be unique within the LazyColumn, so related posts are keyed by id.
                    // Tapping one calls onOpenPost with that id, which opens it as its own page.
                    items(detail.relatedPosts, key = { it.id }) { post -> BlogPostCard(post, onClick = { onOpenPost(post.id) }) }
                }
            }
        }
    }
}
