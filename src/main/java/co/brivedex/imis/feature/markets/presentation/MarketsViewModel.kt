/*
 * Backs the markets screen. UI events come in through onEvent, which updates one MarketsUiState
 * flow, sends one-shot navigation effects through a buffered channel, and rewrites a separate
 * paging-parameter flow. The paged market list is rebuilt only from those parameters, so query,
 * location and group changes reach it through that flow alone. Groups load on creation and again
 * on a Load event. Search text is debounced before it reaches paging, while location and group
 * changes apply at once.
 */
package co.brivedex.imis.feature.markets.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.location.DeviceLocationProvider
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketGroupsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MarketsViewModel @Inject constructor(
    private val getMarketsUseCase: GetMarketsUseCase,
    private val getMarketGroupsUseCase: GetMarketGroupsUseCase,
    private val toggleFavoriteMarketUseCase: ToggleFavoriteMarketUseCase,
    private val deviceLocationProvider: DeviceLocationProvider,
) : ViewModel() {

    /**
     * Holds the pending debounced query update; it is replaced on every keystroke and cancelled
     * when search is hidden.
     */
    private var queryDebounceJob: Job? = null

    private val _state = MutableStateFlow(MarketsUiState())
    val state: StateFlow<MarketsUiState> = _state.asStateFlow()

    private val _effect = Channel<MarketsUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    private val _pagingParams = MutableStateFlow(MarketsPagingParams())
    /**
     * flatMapLatest drops the previous paging stream whenever any parameter changes, and cachedIn
     * keeps loaded pages across collectors for the ViewModel's lifetime.
     */
    val markets = _pagingParams
        .flatMapLatest { p -> getMarketsUseCase(p.query, p.lat, p.lng, p.groupIds) }
        .cachedIn(viewModelScope)

    init { loadGroups() }

    fun onEvent(event: MarketsUiEvent) {
        when (event) {
            is MarketsUiEvent.Load -> loadGroups()
            is MarketsUiEvent.QueryChanged -> {
                _state.update { it.copy(query = event.value) }
                // If "a" and then "ab" are typed quickly, the job for "a" is cancelled, so only
                // "ab" reaches paging 500 ms after the last keystroke; the visible query updates
                // immediately.
                queryDebounceJob?.cancel()
                queryDebounceJob = viewModelScope.launch {
                    delay(500)
                    // Blank text becomes null so paging runs unfiltered.
                    _pagingParams.update { it.copy(query = event.value.takeIf { q -> q.isNotBlank() }) }
                }
            }
            is MarketsUiEvent.LocationUpdated -> {
                _state.update { it.copy(lat = event.lat, lng = event.lng) }
                _pagingParams.update { it.copy(lat = event.lat, lng = event.lng) }
            }
            is MarketsUiEvent.MarketClicked ->
                viewModelScope.launch { _effect.send(MarketsUiEffect.NavigateToMarketDetail(event.marketId)) }
            is MarketsUiEvent.GroupToggled -> {
                _state.update { state ->
                    val newIds = if (event.groupId in state.selectedGroupIds) {
                        state.selectedGroupIds - event.groupId
                    } else {
                        state.selectedGroupIds + event.groupId
                    }
                    state.copy(selectedGroupIds = newIds.toList())
                }
                // Reads _state.value after the update above, so it copies the already toggled
                // list.
                _pagingParams.update { it.copy(groupIds = _state.value.selectedGroupIds) }
            }
            MarketsUiEvent.ToggleSearch -> {
                // Both values are captured before the update, because hiding clears the query and
                // flips visibility.
                val wasSearchVisible = _state.value.isSearchVisible
                val hadQuery = _state.value.query.isNotBlank()
                _state.update { state ->
                    if (state.isSearchVisible) {
                        // Hiding: clear query
                        state.copy(isSearchVisible = false, query = "")
                    } else {
                        state.copy(isSearchVisible = true)
                    }
                }
                // Clear debounce if hiding, and clear paging query if query was present
                if (wasSearchVisible) {
                    // A pending debounce would otherwise re-apply the old text after hiding;
                    // paging is reset only when a query was present, avoiding a needless reload.
                    queryDebounceJob?.cancel()
                    if (hadQuery) {
                        _pagingParams.update { it.copy(query = null) }
                    }
                }
            }
            MarketsUiEvent.RefreshLocation -> refreshUserLocation()
            is MarketsUiEvent.ToggleFavorite -> toggleFavorite(event.marketId)
        }
    }

    private fun loadGroups() {
        viewModelScope.launch {
            // On failure the previous groups stay as they were; only the loading flag is cleared.
            _state.update { it.copy(isLoading = true) }
            val groupsResult = getMarketGroupsUseCase()
            when (groupsResult) {
                is AppResult.Success -> _state.update { it.copy(groups = groupsResult.data.toList(), isLoading = false) }
                is AppResult.Failure -> _state.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun refreshUserLocation() {
        viewModelScope.launch {
            // With no location available nothing changes; otherwise the result goes through the
            // same path as an external LocationUpdated event.
            val userLocation = deviceLocationProvider.currentLocation() ?: return@launch
            onEvent(MarketsUiEvent.LocationUpdated(userLocation.lat, userLocation.lng))
        }
    }

    private fun toggleFavorite(marketId: Int) {
        // Flips the id in a local set at once, before the use case runs in the background, so a
        // market toggled twice returns to its original state.
        _state.update { state ->
            state.copy(
                toggledFavoriteIds = if (marketId in state.toggledFavoriteIds) {
                    state.toggledFavoriteIds - marketId
                } else {
                    state.toggledFavoriteIds + marketId
                },
            )
        }
        viewModelScope.launch { toggleFavoriteMarketUseCase(marketId) }
    }
}
