/*
 * Keeps a paged, searchable list of brands in one state flow and changes it in response to UI
 * events. onEvent turns each event into a call to loadBrands, which either restarts at page 1 or
 * appends the next page. Only one debounce job and one load job are tracked at a time. Requests go
 * through the envelope call of the injected caller. A success maps DTOs to Brand and updates
 * paging, while a failure keeps the list and sets an error message. The first page is requested
 * when the view model is created.
 */
package co.brivedex.imis.feature.catalog.presentation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.catalog.data.remote.CatalogApi
import co.brivedex.imis.feature.catalog.data.remote.dto.BrandListRequestDto
import co.brivedex.imis.feature.catalog.domain.model.Brand
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BrandsViewModel @Inject constructor(
    private val api: CatalogApi,
    private val safeApiCaller: SafeApiCaller
) : ViewModel() {

    /**
     * State changes only through update here, and state exposes it read-only to the UI.
     */
    private val _state = MutableStateFlow(BrandsUiState())
    val state: StateFlow<BrandsUiState> = _state.asStateFlow()
    /**
     * searchJob holds the pending debounce, and loadJob holds the latest request so that resets
     * and LoadMore can cancel or check it.
     */
    private var searchJob: Job? = null
    private var loadJob: Job? = null

    init {
        onEvent(BrandsUiEvent.Load)
    }

    fun onEvent(event: BrandsUiEvent) {
        when (event) {
            BrandsUiEvent.Load -> loadBrands(reset = true)

            BrandsUiEvent.LoadMore -> {
                // Blocks overlapping page requests and requests past the last page. Reset loads
                // never set isLoadingMore, so a running load job blocks it too.
                if (_state.value.hasNextPage && !_state.value.isLoadingMore && loadJob?.isActive != true) {
                    loadBrands(reset = false)
                }
            }

            BrandsUiEvent.ToggleSearch -> {
                // Both values are read before the update, because hiding search clears the query.
                val wasVisible = _state.value.isSearchVisible
                val hadQuery = _state.value.query.isBlank().not()
                _state.update {
                    if (it.isSearchVisible) it.copy(query = "", isSearchVisible = false)
                    else it.copy(isSearchVisible = true)
                }
                // Hiding search cancels any pending debounce. It reloads only if a non-blank query
                // had filtered the list, so closing an empty search box makes no request.
                if (wasVisible) {
                    searchJob?.cancel()
                    if (hadQuery) {
                        loadBrands(reset = true)
                    }
                }
            }

            is BrandsUiEvent.QueryChanged -> {
                _state.update { it.copy(query = event.query) }
                // Each keystroke restarts the 500 ms wait. A request already running is cancelled
                // by the reset load that follows the wait.
                searchJob?.cancel()
                // Debounce typing before reloading the first page
                searchJob = viewModelScope.launch {
                    delay(500)
                    loadBrands(reset = true)
                }
            }
        }
    }

    private fun loadBrands(reset: Boolean) {
        // The query is taken from this snapshot, so the request uses the query as it was when
        // loadBrands was called.
        val current = _state.value
        // For example, once page 2 has loaded, LoadMore asks for page 3, while a reset always asks
        // for page 1.
        val nextPage = if (reset) 1 else current.currentPage + 1

        // A reset cancels the load before it, so an older reply cannot overwrite the new list.
        if (reset) loadJob?.cancel()
        loadJob = viewModelScope.launch {
            if (reset) {
                // A reset keeps the old brands on screen while it loads, and isEmpty is true only
                // if there are no brands yet.
                _state.update { it.copy(isEmpty = it.brands.isEmpty(), isLoadingMore = false, errorMessage = null) }
            } else {
                _state.update { it.copy(isLoadingMore = true) }
            }

            // A blank query is sent as a null search, so the server gets no filter.
            val result = safeApiCaller.envelope {
                api.getBrands(
                    body = BrandListRequestDto(
                        page = nextPage,
                        search = current.query.takeIf { !it.isBlank() }
                    )
                )
            }

            when (result) {
                is AppResult.Success -> {
                    val response = result.data
                    // A null response or null brand list gives an empty page. A missing title
                    // becomes empty text and a missing product count becomes 0.
                    val newBrands = response?.brands.orEmpty().map { dto ->
                        Brand(
                            id = dto.id,
                            title = dto.title.orEmpty(),
                            logo = dto.logo,
                            cover = dto.cover,
                            productsCount = dto.productsCount ?: 0,
                            description = dto.description
                        )
                    }
                    // Without pagination data the requested page counts as the last one. For
                    // example, page 3 with lastPage 5 leaves hasNextPage true, and page 5 sets it
                    // false.
                    val apiLastPage = response?.pagination?.lastPage ?: nextPage
                    _state.update {
                        // A reset replaces the list, while LoadMore appends the new page after the
                        // brands already shown.
                        it.copy(
                            brands = if (reset) newBrands.toImmutableList()
                            else (it.brands + newBrands).toImmutableList(),
                            isEmpty = false,
                            isLoadingMore = false,
                            currentPage = nextPage,
                            hasNextPage = nextPage < apiLastPage
                        )
                    }
                }

                is AppResult.Failure -> {
                    // A failure leaves brands, currentPage and hasNextPage unchanged, so a later
                    // LoadMore asks for the same page again.
                    _state.update {
                        it.copy(
                            isEmpty = false, isLoadingMore = false,
                            errorMessage = result.error.message
                        )
                    }
                }
            }
        }
    }
}
