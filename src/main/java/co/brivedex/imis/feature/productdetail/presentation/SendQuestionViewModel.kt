/*
 * Holds the text of a question about a product and posts it through SendProductFaqUseCase. onEvent
 * stores edits in the state flow. On Submit, blank text is ignored; otherwise the call is launched
 * in viewModelScope with isSending set and any old error cleared. Success and failure both reset
 * isSending, failure also stores the error message, and each outcome is pushed once on the effect
 * channel.
 */
package co.brivedex.imis.feature.productdetail.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.usecase.SendProductFaqUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SendQuestionViewModel @Inject constructor(
    private val sendFaqUseCase: SendProductFaqUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(SendQuestionUiState())
    val state: StateFlow<SendQuestionUiState> = _state.asStateFlow()

    private val _effect = Channel<SendQuestionUiEffect>(Channel.BUFFERED)
    val effect: Flow<SendQuestionUiEffect> = _effect.receiveAsFlow()

    fun onEvent(event: SendQuestionUiEvent) {
        when (event) {
            is SendQuestionUiEvent.QuestionChanged -> _state.update { it.copy(question = event.question) }
            is SendQuestionUiEvent.Submit -> submit(event.productId)
        }
    }

    private fun submit(productId: Int) {
        // Read before launching, so the question that is sent is the text at the moment of Submit.
        val current = _state.value
        if (!current.canSend) return

        viewModelScope.launch {
            _state.update { it.copy(isSending = true, error = null) }
            when (val result = sendFaqUseCase(productId, current.question)) {
                is AppResult.Success -> {
                    _state.update { it.copy(isSending = false) }
                    _effect.send(SendQuestionUiEffect.SubmittedSuccessfully)
                }

                is AppResult.Failure -> {
                    _state.update { it.copy(isSending = false, error = result.error.message) }
                    // A failure whose message is null still emits ShowError, with an empty string
                    // as its text.
                    _effect.send(SendQuestionUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }
}
