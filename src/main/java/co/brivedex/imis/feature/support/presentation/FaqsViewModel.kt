/*
 * Keeps the FAQ screen's state in one StateFlow and sends every screen action through onEvent.
 * Creating the ViewModel fires a Load event. Load starts a coroutine in viewModelScope that marks
 * loading, calls the FAQ use case, and then stores either the list or the failure message. Toggle
 * and dismiss events change the same state directly, without a coroutine.
 */
package co.brivedex.imis.feature.support.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.support.domain.usecase.GetFaqsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the FAQs screen; fetches FAQs on init and manages expanded item state.
 */
@HiltViewModel
class FaqsViewModel @Inject constructor(private val getFaqsUseCase: GetFaqsUseCase) : ViewModel() {

    private val _state = MutableStateFlow(FaqsUiState())
    val state: StateFlow<FaqsUiState> = _state.asStateFlow()

    init {
        onEvent(FaqsUiEvent.Load)
    }

    private fun loadFaqs() {
        viewModelScope.launch {
            // Clearing error before the request means a repeated load hides the earlier failure
            // while it runs.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = getFaqsUseCase()) {
                is AppResult.Success ->
                    _state.update {
                        it.copy(
                            isLoading = false,
                            faqs = result.data.toImmutableList(),
                        )
                    }

                is AppResult.Failure ->
                    _state.update { it.copy(isLoading = false, error = result.error.message) }
            }
        }
    }

    fun onEvent(event: FaqsUiEvent) {
        when (event) {
            is FaqsUiEvent.ToggleFaq -> _state.update {
                // At most one FAQ is open at a time: toggling the open id gives null, and any
                // other id replaces it. For example, with 3 open, toggling 3 gives null and
                // toggling 5 gives 5.
                it.copy(expandedFaqId = if (it.expandedFaqId == event.id) null else event.id)
            }
            FaqsUiEvent.DismissError -> _state.update { it.copy(error = null) }
            FaqsUiEvent.Load -> loadFaqs()
        }
    }
}
