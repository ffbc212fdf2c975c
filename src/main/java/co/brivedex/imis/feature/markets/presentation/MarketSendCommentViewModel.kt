/*
 * Turns form events into state updates and, on Submit, sends the comment through the repository.
 * Field edits land in a StateFlow that the screen renders, while one-off outcomes go through a
 * separate effect channel. isSending is raised before the repository call and cleared on both
 * success and failure, before the matching effect is sent.
 */
package co.brivedex.imis.feature.markets.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.markets.domain.repository.MarketRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MarketSendCommentViewModel @Inject constructor(
    private val repository: MarketRepository
) : ViewModel() {

    private val _state = MutableStateFlow(MarketSendCommentUiState())
    val state: StateFlow<MarketSendCommentUiState> = _state.asStateFlow()

    /**
     * Buffered, so send usually does not suspend while nothing is collecting. receiveAsFlow hands
     * each effect to only one collector, and a late collector gets no replay the way a StateFlow
     * would give.
     */
    private val _effect = Channel<MarketSendCommentUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    fun onEvent(event: MarketSendCommentUiEvent) {
        when (event) {
            is MarketSendCommentUiEvent.ScoreChanged ->
                _state.update { it.copy(score = event.value) }

            is MarketSendCommentUiEvent.TitleChanged ->
                _state.update { it.copy(title = event.value) }

            is MarketSendCommentUiEvent.CommentChanged ->
                _state.update { it.copy(comment = event.value) }

            MarketSendCommentUiEvent.ToggleAnonymous ->
                _state.update { it.copy(anonymousMode = !it.anonymousMode) }

            is MarketSendCommentUiEvent.Submit -> submit(event.marketId)
        }
    }

    private fun submit(marketId: Int) {
        // The snapshot is read once, so the repository call uses these values even if the fields
        // change while sending.
        val s = _state.value
        // A comment that is empty or only whitespace emits an error and returns without calling
        // the repository or touching isSending.
        if (s.comment.isBlank()) {
            viewModelScope.launch {
                _effect.send(MarketSendCommentUiEffect.ShowError("لطفاً متن نظر را وارد کنید"))
            }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isSending = true) }
            val result = repository.sendMarketComment(
                marketId,
                s.score,
                s.title,
                s.comment,
                s.anonymousMode
            )
            when (result) {
                is AppResult.Success -> {
                    _state.update { it.copy(isSending = false) }
                    _effect.send(MarketSendCommentUiEffect.SubmitSuccess)
                }
                is AppResult.Failure -> {
                    // When the failure carries no message, a fixed fallback text is shown instead.
                    _state.update { it.copy(isSending = false) }
                    _effect.send(
                        MarketSendCommentUiEffect.ShowError(
                            result.error.message ?: "خطا در ارسال نظر"
                        )
                    )
                }
            }
        }
    }
}
