/*
 * Drives the blog screen by keeping one state flow, deriving a paged post stream from it and
 * sending one-off navigation effects over a buffered channel. loadCategories fetches the blog page
 * and passes its categories back through onEvent, which is the only place isCategoriesLoaded
 * becomes true. Until that happens, posts stays empty. Each state change restarts the post query,
 * so the latest query and selection decide what is paged.
 */
package co.brivedex.imis.feature.blog.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.blog.domain.repository.BlogRepository
import co.brivedex.imis.feature.blog.domain.usecase.GetBlogPostsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BlogViewModel @Inject constructor(
    private val getBlogPostsUseCase: GetBlogPostsUseCase,
    private val repository: BlogRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(BlogUiState())
    val state: StateFlow<BlogUiState> = _state.asStateFlow()

    /**
     * Buffered, so send only suspends when the buffer is full; receiveAsFlow delivers each effect
     * to one collector, not to every collector.
     */
    private val _effect = Channel<BlogUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /**
     * flatMapLatest cancels the previous paging flow on any state change, including each query
     * edit; cachedIn keeps loaded pages in viewModelScope so a new collector reuses them.
     */
    val posts = _state
        .flatMapLatest { ui ->
            when {
                // No request is made before the first successful category load.
                !ui.isCategoriesLoaded -> flowOf(PagingData.empty())
                // Categories are known but none is selected yet: show no posts.
                ui.categories.isNotEmpty() && ui.selectedCategoryIds.isEmpty() ->
                    flowOf(PagingData.empty())
                else -> getBlogPostsUseCase(
                    ui.selectedCategoryIds,
                    ui.query.takeIf { it.isNotBlank() },
                )
            }
        }
        .cachedIn(viewModelScope)

    fun loadCategories(categoryId: Int? = null) {
        viewModelScope.launch {
            _state.update { it.copy(isCategoriesLoading = true) }
            // On failure only the loading flag is cleared; isCategoriesLoaded stays false, so
            // posts remain empty and loadCategories can be called again.
            when (val result = repository.getBlogPage(categoryId)) {
                is AppResult.Success -> onEvent(BlogUiEvent.CategoriesLoaded(result.data.categories))
                is AppResult.Failure -> _state.update { it.copy(isCategoriesLoading = false) }
            }
        }
    }

    fun onEvent(event: BlogUiEvent) {
        when (event) {
            is BlogUiEvent.QueryChanged -> _state.update { it.copy(query = event.value) }
            is BlogUiEvent.CategoriesSelected -> _state.update {
                it.copy(
                    selectedCategoryIds = event.categoryIds.toImmutableList(),
                    selectedCategoryTitle = event.title,
                )
            }
            is BlogUiEvent.CategoryClicked -> _state.update {
                // Replaces any earlier multi-selection with this single id.
                it.copy(
                    selectedCategoryIds = persistentListOf(event.categoryId),
                    selectedCategoryTitle = event.title,
                )
            }
            is BlogUiEvent.CategoriesLoaded -> _state.update {
                it.copy(
                    categories = event.categories.toImmutableList(),
                    isCategoriesLoading = false,
                    isCategoriesLoaded = true,
                )
            }
            is BlogUiEvent.PostClicked -> viewModelScope.launch {
                // Launched in a coroutine because send can suspend when the buffer is full.
                _effect.send(BlogUiEffect.NavigateToPostDetail(event.postId))
            }
        }
    }
}
