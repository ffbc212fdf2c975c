/*
 * Drives the order detail screen: events arrive through onEvent or load, and a load calls the
 * detail use case in viewModelScope and writes the outcome into one StateFlow. Failures also go
 * out once on the effect channel. A config subscription started in init keeps the invoice cost in
 * that same state.
 */
package co.brivedex.imis.feature.orders.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.AdditionalInvoiceCost
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.feature.orders.domain.usecase.GetOrderDetailUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val getOrderDetailUseCase: GetOrderDetailUseCase,
    observeAppConfigUseCase: ObserveAppConfigUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(OrderDetailUiState())
    val state: StateFlow<OrderDetailUiState> = _state.asStateFlow()

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills, and
     * receiveAsFlow hands each effect to one collector only.
     */
    private val _effect = Channel<OrderDetailUiEffect>(Channel.BUFFERED)
    val effect: Flow<OrderDetailUiEffect> = _effect.receiveAsFlow()

    init {
        // Mirror the configured invoice cost into the screen state whenever
        // the app config changes.
        observeAppConfigUseCase()
            .onEach { config ->
                _state.update {
                    // A null config resets the cost to a default AdditionalInvoiceCost rather than
                    // keeping the previous value.
                    it.copy(additionalInvoiceCost = config?.additionalInvoiceCost ?: AdditionalInvoiceCost())
                }
            }
            .launchIn(viewModelScope)
    }

    fun onEvent(event: OrderDetailUiEvent) {
        when (event) {
            is OrderDetailUiEvent.Load -> loadOrder(event.orderId)
            // Only clears the state's error; an effect already sent is not recalled.
            OrderDetailUiEvent.DismissError ->
                _state.update { it.copy(error = null) }
        }
    }

    fun load(orderId: Int) = onEvent(OrderDetailUiEvent.Load(orderId))

    private fun loadOrder(orderId: Int) {
        viewModelScope.launch {
            // Clears the earlier error so a retry starts with none shown.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = getOrderDetailUseCase(orderId)) {
                is AppResult.Success ->
                    _state.update { it.copy(isLoading = false, order = result.data) }

                is AppResult.Failure -> {
                    // Falls back to a fixed message when the error has none, and the same text
                    // fills both state and effect.
                    val message = result.error.message
                        ?: "خطا در دریافت سفارش"
                    _state.update {
                        it.copy(isLoading = false, error = message)
                    }
                    _effect.send(OrderDetailUiEffect.ShowError(message))
                }
            }
        }
    }
}
