/*
 * Holds the single-post screen's state in one StateFlow and fills it from
 * BlogRepository.getBlogPost. Each load marks the state as loading and clears the old error, then
 * stores either the detail or the failure message. A post that was already loaded is kept while
 * reloading and after a failure, so the screen keeps showing it.
 */
package co.brivedex.imis.feature.blog.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.blog.domain.model.BlogPostDetail
import co.brivedex.imis.feature.blog.domain.repository.BlogRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** [error] is set, possibly empty, when the last load failed. */
data class BlogPostDetailUiState(
    val post: BlogPostDetail? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
)

/** One post with its categories and related posts. */
@HiltViewModel
class BlogPostDetailViewModel @Inject constructor(
    private val repository: BlogRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(BlogPostDetailUiState())
    val state: StateFlow<BlogPostDetailUiState> = _state.asStateFlow()

    /**
     * Each call launches its own coroutine, and earlier calls are not cancelled, so whichever
     * request finishes last sets the final state.
     */
    fun load(postId: Int) {
        viewModelScope.launch {
            // Clearing error first lets the screen replace its error view with the loader while a
            // retry runs.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = repository.getBlogPost(postId)) {
                is AppResult.Success -> _state.update { it.copy(isLoading = false, post = result.data) }
                is AppResult.Failure -> _state.update { it.copy(isLoading = false, error = result.error.message.orEmpty()) }
            }
        }
    }
}
