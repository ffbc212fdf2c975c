/*
 * Holds the orders screen's state and turns user events into state changes and one-off navigation
 * effects. One state flow carries both the typed search text and a debounced copy. Both paged
 * order streams read only the debounced copy, so each settled search restarts paging through
 * flatMapLatest, and cachedIn keeps loaded pages across collector changes. At creation, two
 * separate coroutines fetch summary totals for the active and previous status groups into the same
 * state.
 */
package co.brivedex.imis.feature.orders.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.orders.domain.usecase.GetOrdersSummaryUseCase
import co.brivedex.imis.feature.orders.domain.usecase.GetOrdersUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val getOrdersUseCase: GetOrdersUseCase,
    private val getOrdersSummaryUseCase: GetOrdersSummaryUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(OrdersUiState())
    val state: StateFlow<OrdersUiState> = _state.asStateFlow()

    /**
     * Buffered, so send rarely suspends; receiveAsFlow hands each effect to a single collector and
     * does not replay it the way state would.
     */
    private val _effect = Channel<OrdersUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /**
     * Keeps the pending debounce so a newer keystroke or tab change can cancel it before it writes
     * a stale query.
     */
    private var searchDebounceJob: Job? = null

    // ✅ pagingSearchQuery — فقط بعد از debounce
    @OptIn(ExperimentalCoroutinesApi::class)
    val activeOrders = _state
        .map { it.pagingSearchQuery }
        .distinctUntilChanged()
        .flatMapLatest { query ->
            getOrdersUseCase(
                statuses = OrderTab.ACTIVE.statusIds,
                searchQuery = query.ifBlank { null },
            )
        }
        .cachedIn(viewModelScope)

    /**
     * Shares the one debounced query with activeOrders, so a search filters both tabs; because of
     * distinctUntilChanged, clearing an already empty query triggers no reload.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val previousOrders = _state
        .map { it.pagingSearchQuery }
        .distinctUntilChanged()
        .flatMapLatest { query ->
            getOrdersUseCase(
                statuses = OrderTab.PREVIOUS.statusIds,
                searchQuery = query.ifBlank { null },
            )
        }
        .cachedIn(viewModelScope)

    init {
        loadSummaries()
    }

    fun onEvent(event: OrdersUiEvent) {
        when (event) {
            is OrdersUiEvent.TabSelected -> {
                // Cancelling first stops a debounce started before the switch from later restoring
                // the old text into the cleared pagingSearchQuery.
                searchDebounceJob?.cancel()
                _state.update {
                    it.copy(
                        tab = event.tab,
                        searchQuery = "",
                        pagingSearchQuery = "",
                    )
                }
            }

            is OrdersUiEvent.SearchQueryChanged -> {
                // The visible text updates at once; only the paging query waits.
                _state.update { it.copy(searchQuery = event.query) }
                searchDebounceJob?.cancel()
                searchDebounceJob = viewModelScope.launch {
                    // Typing "a" then "ab" 200 ms apart cancels the first job, so
                    // pagingSearchQuery becomes "ab" 500 ms after the last key and paging reloads
                    // once.
                    delay(500)
                    _state.update { it.copy(pagingSearchQuery = event.query) }
                }
            }

            is OrdersUiEvent.OrderClicked -> viewModelScope.launch {
                _effect.send(OrdersUiEffect.NavigateToOrderDetail(event.orderId))
            }

            is OrdersUiEvent.TrackingClicked -> viewModelScope.launch {
                _effect.send(OrdersUiEffect.NavigateToOrderTracking(event.orderId))
            }
        }
    }

    private fun loadSummaries() {
        viewModelScope.launch {
            // On failure the totals keep their current values and no error reaches the UI.
            when (val result = getOrdersSummaryUseCase(OrderTab.ACTIVE.statusIds)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        activeTotalPayablePrice = result.data.totalPayablePrice,
                        activeTotalDiscount = result.data.totalDiscount,
                    )
                }

                is AppResult.Failure -> Unit
            }
        }
        // A separate launch lets both summary requests run concurrently, so a slow active request
        // does not delay the previous totals.
        viewModelScope.launch {
            when (val result = getOrdersSummaryUseCase(OrderTab.PREVIOUS.statusIds)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        previousTotalPayablePrice = result.data.totalPayablePrice,
                        previousTotalDiscount = result.data.totalDiscount,
                    )
                }

                is AppResult.Failure -> Unit
            }
        }
    }
}
