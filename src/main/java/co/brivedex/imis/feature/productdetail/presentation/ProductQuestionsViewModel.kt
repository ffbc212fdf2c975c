/*
 * Loads a product's questions page by page into a StateFlow and sends errors through a buffered
 * Channel read as a Flow. load resets the state and fetches page 1. loadMore asks for nextPage
 * when no fetch is running and more pages may follow. fetchPage keeps the running job and applies
 * its result.
 */
package co.brivedex.imis.feature.productdetail.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.usecase.GetProductFaqsUseCase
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

/** Questions and answers of a product, page by page, as ProductCommentsViewModel lists comments. */
@HiltViewModel
class ProductQuestionsViewModel @Inject constructor(
  private val getFaqsUseCase: GetProductFaqsUseCase
) : ViewModel() {

  private val _state = MutableStateFlow(ProductQuestionsUiState())
  val state: StateFlow<ProductQuestionsUiState> = _state.asStateFlow()

  /**
   * A buffered channel keeps errors sent while nothing collects, and receiveAsFlow hands each one
   * to a single collector.
   */
  private val _effect = Channel<ProductQuestionsUiEffect>(Channel.BUFFERED)
  val effect: Flow<ProductQuestionsUiEffect> = _effect.receiveAsFlow()

  /**
   * Only the latest launched fetch is kept; load cancels it before starting page 1.
   */
  private var fetchJob: Job? = null

  fun load(productId: Int) {
    // The same product with questions already listed is not fetched again.
    if (_state.value.productId == productId && _state.value.faqs.isNotEmpty()) return
    // Replacing the whole state resets the list, hasMore and the page counter, so a switch to
    // another product starts clean. A product whose list came back empty is fetched again on each
    // load.
    _state.update { ProductQuestionsUiState(isLoading = true, productId = productId) }
    // A fetch still running, for this product or another, is cancelled, so only this one lands.
    fetchJob?.cancel()
    fetchPage(productId, 1)
  }

  fun loadMore() {
    val s = _state.value
    // Skipped while page 1 or another page is in flight, so no page is requested twice at once.
    if (!s.hasMore || s.isLoading || s.isLoadingMore) return
    _state.update { it.copy(isLoadingMore = true) }
    // Reads the product and page from the snapshot taken before the loading flag was set.
    fetchPage(s.productId, s.nextPage)
  }

  private fun fetchPage(productId: Int, page: Int) {
    fetchJob = viewModelScope.launch {
      when (val result = getFaqsUseCase(productId, page)) {
        is AppResult.Success -> {
          // For example, 10 questions on page 2 keep hasMore true and move nextPage to 3; 4
          // questions set hasMore to false.
          val newFaqs = result.data
          // Page 1 replaces the list and later pages append; a page of fewer than 10 is the last.
          _state.update { s ->
            s.withNextPage().copy(
              faqs = if (page == 1) newFaqs.toImmutableList() else (s.faqs + newFaqs).toImmutableList(),
              isLoading = false,
              isLoadingMore = false,
              hasMore = newFaqs.size >= 10
            )
          }
        }
        is AppResult.Failure -> {
          // On failure the page counter does not move, so the next loadMore asks for the same page
          // again; hasMore keeps its value.
          _state.update { it.copy(isLoading = false, isLoadingMore = false) }
          _effect.send(ProductQuestionsUiEffect.ShowError(result.error.message ?: ""))
        }
      }
    }
  }
}
