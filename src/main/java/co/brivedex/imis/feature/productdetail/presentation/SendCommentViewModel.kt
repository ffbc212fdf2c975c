/*
 * Holds the editable review form for a product and sends it through SendProductCommentUseCase. The
 * screen passes SendCommentUiEvent values to onEvent: field edits rewrite the state flow, and
 * Submit reads a snapshot of that state and, if canSend allows, launches the send in
 * viewModelScope. The outcome is reported in two ways: isSending and error in state for rendering,
 * and a one-off SendCommentUiEffect on the effect flow for navigation or messages.
 */
package co.brivedex.imis.feature.productdetail.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.productdetail.domain.usecase.SendProductCommentUseCase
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
class SendCommentViewModel @Inject constructor(
    private val sendCommentUseCase: SendProductCommentUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(SendCommentUiState())
    val state: StateFlow<SendCommentUiState> = _state.asStateFlow()

    /**
     * Buffered, so an effect sent while no collector is active waits in the channel. receiveAsFlow
     * hands each effect to a single collector, and once it is taken it is not delivered again.
     */
    private val _effect = Channel<SendCommentUiEffect>(Channel.BUFFERED)
    val effect: Flow<SendCommentUiEffect> = _effect.receiveAsFlow()

    fun onEvent(event: SendCommentUiEvent) {
        when (event) {
            is SendCommentUiEvent.ScoreChanged -> _state.update { it.copy(score = event.score) }
            is SendCommentUiEvent.TitleChanged -> _state.update { it.copy(title = event.title) }
            is SendCommentUiEvent.CommentChanged -> _state.update { it.copy(comment = event.comment) }
            SendCommentUiEvent.ToggleAnonymous -> _state.update { it.copy(isAnonymous = !it.isAnonymous) }
            is SendCommentUiEvent.Submit -> submit(event.productId)
        }
    }

    private fun submit(productId: Int) {
        // The snapshot is taken before launching, so the use case gets the field values as they
        // were at Submit, even if the user keeps editing while the request runs.
        val current = _state.value
        if (!current.canSend) return

        viewModelScope.launch {
            _state.update { it.copy(isSending = true, error = null) }
            when (
                val result = sendCommentUseCase(
                    productId = productId,
                    score = current.score,
                    title = current.title,
                    comment = current.comment,
                    anonymous = current.isAnonymous,
                )
            ) {
                is AppResult.Success -> {
                    _state.update { it.copy(isSending = false) }
                    _effect.send(SendCommentUiEffect.SubmittedSuccessfully)
                }

                is AppResult.Failure -> {
                    // error stays in state for rendering, while the effect below signals the
                    // failure only once.
                    _state.update { it.copy(isSending = false, error = result.error.message) }
                    _effect.send(SendCommentUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }
}
