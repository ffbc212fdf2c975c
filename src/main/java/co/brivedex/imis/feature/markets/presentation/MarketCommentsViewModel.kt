/*
 * Keeps a paged list of one market's comments. Load and LoadMore events set the page counter and
 * loading flags, then loadPage fetches that page from the repository in viewModelScope. Each reply
 * is folded into one StateFlow, and a failure also goes out once through the effect channel. Load
 * has to come before LoadMore, because it sets the market id that every page request uses.
 */
package co.brivedex.imis.feature.markets.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.markets.domain.repository.MarketRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MarketCommentsViewModel @Inject constructor(
    private val repository: MarketRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(MarketCommentsUiState())
    val state: StateFlow<MarketCommentsUiState> = _state.asStateFlow()

    /**
     * Buffered, so an error sent while nothing collects waits for a collector; receiveAsFlow hands
     * each effect to just one collector.
     */
    private val _effect = Channel<MarketCommentsUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    private var marketId: Int = 0
    /**
     * The page most recently requested, counted from 1; LoadMore raises it before the fetch, and a
     * failure lowers it again.
     */
    private var currentPage: Int = 1
    private var loadJob: Job? = null

    fun onEvent(event: MarketCommentsUiEvent) {
        when (event) {
            is MarketCommentsUiEvent.Load -> {
                marketId = event.marketId
                currentPage = 1
                // Replaces the whole state, so the previous market's comments are dropped and
                // hasNextPage is true again.
                _state.update { MarketCommentsUiState(isLoading = true) }
                // The request for the previous market or page is cancelled, so its reply cannot
                // land on this list.
                loadJob?.cancel()
                loadPage()
            }
            MarketCommentsUiEvent.LoadMore -> {
                // Skipped while the first page or a LoadMore is in flight or after an empty page, so
                // a page is never requested twice at once.
                if (!_state.value.isLoading && !_state.value.isLoadingMore && _state.value.hasNextPage) {
                    currentPage++
                    _state.update { it.copy(isLoadingMore = true) }
                    loadPage()
                }
            }
        }
    }

    private fun loadPage() {
        loadJob = viewModelScope.launch {
            when (val result = repository.getMarketComments(marketId, currentPage)) {
                is AppResult.Success -> {
                    val newComments = result.data
                    _state.update {
                        // Page 1 replaces the list and later pages are appended, so 20 shown plus
                        // a page of 20 gives 40. Only an empty page sets hasNextPage to false, so
                        // a short page that is not empty still allows another LoadMore.
                        it.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            comments = if (currentPage == 1) newComments.toImmutableList() else (it.comments + newComments).toImmutableList(),
                            hasNextPage = newComments.isNotEmpty(),
                        )
                    }
                }
                is AppResult.Failure -> {
                    // Clearing both flags lets LoadMore's guard pass again; an error with no
                    // message is sent as blank text.
                    _state.update { it.copy(isLoading = false, isLoadingMore = false) }
                    // The failed page is asked for again by the next LoadMore.
                    if (currentPage > 1) currentPage--
                    _effect.send(MarketCommentsUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }
}
