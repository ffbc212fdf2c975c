/*
 * Connects BlogViewModel to BlogScreen. It collects the view model's state and paged posts, seeds
 * the view model once with the categories passed by navigation, starts the category load, and
 * turns navigation effects into the onOpenPost callback.
 */
package co.brivedex.imis.feature.blog.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.feature.blog.domain.model.BlogCategory
import co.brivedex.imis.feature.blog.presentation.BlogUiEffect
import co.brivedex.imis.feature.blog.presentation.BlogUiEvent
import co.brivedex.imis.feature.blog.presentation.BlogViewModel

/**
 * The blog: its categories, then the posts of the chosen ones. [categoryIds], when given, are
 * chosen from the start, and [categoryTitle] titles the page; a single id also lists that
 * category's own categories.
 */
@Composable
fun BlogRoute(
    onOpenPost: (Int) -> Unit,
    onBack: () -> Unit,
    categoryTitle: String? = null,
    categoryIds: List<Int> = emptyList(),
    viewModel: BlogViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val posts = viewModel.posts.collectAsLazyPagingItems()
    // The view model outlives trips to a post and back; it is set up only until its categories load.
    LaunchedEffect(viewModel) {
        if (viewModel.state.value.isCategoriesLoaded) return@LaunchedEffect
        // The selection is sent before loadCategories, and only when navigation passed ids or a
        // title. A plain entry leaves nothing selected.
        if (categoryIds.isNotEmpty() || categoryTitle != null) {
            viewModel.onEvent(BlogUiEvent.CategoriesSelected(categoryIds, categoryTitle))
        }
        // singleOrNull gives 4 for [4], and null for both [] and [4, 9]. The retry below passes
        // the same value.
        viewModel.loadCategories(categoryIds.singleOrNull())
    }
    // Effects are consumed here, so opening a tapped post is left to the caller's onOpenPost.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is BlogUiEffect.NavigateToPostDetail -> onOpenPost(effect.postId)
        }
    }
    BlogScreen(
        state = state,
        posts = posts,
        onEvent = viewModel::onEvent,
        onBack = onBack,
        onRetry = { viewModel.loadCategories(categoryIds.singleOrNull()) },
    )
}

/**
 * Calls onSelect with the category. Both the category cards and the filter chips send their taps
 * through it.
 */
internal fun selectBlogCategory(onSelect: (BlogCategory) -> Unit, category: BlogCategory) = onSelect(category)
