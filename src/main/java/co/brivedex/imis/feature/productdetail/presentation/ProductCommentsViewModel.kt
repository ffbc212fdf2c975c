/*
 * Keeps one product's paginated comments as a StateFlow and sends errors as one-off effects. load
 * resets the state and asks for page 1, while loadMore asks for the page held in state. Both call
 * fetchPage, which stores its job in fetchJob and, on success, replaces or appends comments and
 * advances the page counter.
 */
package co.brivedex.imis.feature.productdetail.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.usecase.GetProductCommentsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProductCommentsViewModel @Inject constructor(
  private val getCommentsUseCase: GetProductCommentsUseCase
) : ViewModel() {

  private val _state = MutableStateFlow(ProductCommentsUiState())
  val state: StateFlow<ProductCommentsUiState> = _state.asStateFlow()

  /**
   * The channel is buffered, so errors sent before the screen collects are queued; receiveAsFlow
   * hands each effect to a single collector.
   */
  private val _effect = Channel<ProductCommentsUiEffect>(Channel.BUFFERED)
  val effect: Flow<ProductCommentsUiEffect> = _effect.receiveAsFlow()

  private var fetchJob: Job? = null

  fun load(productId: Int) {
    // A product that already has comments is not fetched again; an empty list, after a failed or
    // empty first load, lets the fetch run again.
    if (_state.value.productId == productId && _state.value.comments.isNotEmpty()) return
    _state.update { ProductCommentsUiState(isLoading = true, productId = productId) }
    // A fetch still running, for this product or another, is cancelled, so only this one lands.
    fetchJob?.cancel()
    fetchPage(productId, 1)
  }

  fun loadMore() {
    val s = _state.value
    // Prevents a second request while one (the first page too) is in flight, and any request after
    // the last page.
    if (!s.hasMore || s.isLoading || s.isLoadingMore) return
    _state.update { it.copy(isLoadingMore = true) }
    fetchPage(s.productId, s.nextPage)
  }

  private fun fetchPage(productId: Int, page: Int) {
    fetchJob = viewModelScope.launch {
      when (val result = getCommentsUseCase(productId, page)) {
        is AppResult.Success -> {
          val newComments = result.data
          // Page 1 replaces the list and later pages append to it. The counter advances, so after
          // page 1 succeeds nextPage is 2. A page of fewer than 10 comments, say 7, sets hasMore
          // to false and ends paging.
          _state.update { s ->
            s.withNextPage().copy(
              comments = if (page == 1) newComments.toImmutableList() else (s.comments + newComments).toImmutableList(),
              isLoading = false,
              isLoadingMore = false,
              hasMore = newComments.size >= 10
            )
          }
        }
        is AppResult.Failure -> {
          // A failure leaves the page counter unchanged, so the next loadMore requests the same
          // page again.
          _state.update { it.copy(isLoading = false, isLoadingMore = false) }
          _effect.send(ProductCommentsUiEffect.ShowError(result.error.message ?: ""))
        }
      }
    }
  }
}
