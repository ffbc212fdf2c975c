/*
 * Drives the preorder list. The paging flow comes from the use case and is cached in the view
 * model scope, the state tracks one pending removal, and effects go out through a buffered
 * channel. A removal needs two events in order, RequestRemove and then ConfirmRemove, before the
 * delete call runs.
 */
package co.brivedex.imis.feature.preorder.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.preorder.domain.usecase.DeletePreorderProductUseCase
import co.brivedex.imis.feature.preorder.domain.usecase.GetPreorderProductsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The pre-order list; a removal is asked for, confirmed, sent, and then the list reloads. */
@HiltViewModel
class PreorderViewModel @Inject constructor(
    getPreorderProductsUseCase: GetPreorderProductsUseCase,
    private val deletePreorderProductUseCase: DeletePreorderProductUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(PreorderUiState())
    val state: StateFlow<PreorderUiState> = _state.asStateFlow()

    /**
     * receiveAsFlow hands each effect to a single collector exactly once; send suspends only when
     * the buffer is full.
     */
    private val _effect = Channel<PreorderUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /** Paging stream of the pre-ordered products, cached in the view model scope. */
    val products = getPreorderProductsUseCase().cachedIn(viewModelScope)

    fun onEvent(event: PreorderUiEvent) {
        when (event) {
            is PreorderUiEvent.ProductClicked ->
                viewModelScope.launch { _effect.send(PreorderUiEffect.NavigateToProduct(event.productId)) }

            is PreorderUiEvent.RequestRemove ->
                _state.update { it.copy(pendingRemoveProductId = event.productId) }

            PreorderUiEvent.DismissRemoveConfirm ->
                _state.update { it.copy(pendingRemoveProductId = -1) }

            PreorderUiEvent.ConfirmRemove -> {
                // The id is read before it is reset, and the mark is cleared whether or not a call
                // follows. Example: RequestRemove(12) then ConfirmRemove calls remove(12), while
                // ConfirmRemove on its own finds -1 and does nothing.
                val productId = _state.value.pendingRemoveProductId
                _state.update { it.copy(pendingRemoveProductId = -1) }
                if (productId >= 0) remove(productId)
            }
        }
    }

    private fun remove(productId: Int) {
        viewModelScope.launch {
            when (val result = deletePreorderProductUseCase(productId)) {
                is AppResult.Success -> {
                    // On success the message goes out before the reload, in that order on the same
                    // channel; a failure sends no reload, so the list keeps the item.
                    _effect.send(PreorderUiEffect.ShowMessage(result.data, R.string.preorder_removed))
                    _effect.send(PreorderUiEffect.RefreshProducts)
                }
                is AppResult.Failure ->
                    _effect.send(PreorderUiEffect.ShowMessage(result.error.message, R.string.preorder_remove_error))
            }
        }
    }
}
