/*
 * Holds the support phone number in a state flow and sends one-shot navigation and dialing effects
 * through a buffered channel. Construction starts a load from the cached app config. The call
 * action reads the phone from the current state, so it sends nothing until loading has set a
 * non-null number.
 */
package co.brivedex.imis.feature.support.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SupportViewModel @Inject constructor(
    private val getCachedAppConfigUseCase: GetCachedAppConfigUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(SupportUiState())
    val state = _state.asStateFlow()

    /**
     * Buffered so effects sent before the UI starts collecting are queued up to the buffer's
     * capacity instead of suspending the sender. receiveAsFlow hands each effect to only one
     * collector.
     */
    private val _effect = Channel<SupportUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    init {
        onEvent(SupportUiEvent.Load)
    }

    fun onEvent(event: SupportUiEvent) {
        when (event) {
            SupportUiEvent.Load ->
                loadSupportPhone()

            SupportUiEvent.NavigateToFaqs ->
                viewModelScope.launch {
                    _effect.send(SupportUiEffect.OpenFaqs)
                }

            SupportUiEvent.NavigateToChat ->
                viewModelScope.launch {
                    _effect.send(SupportUiEffect.OpenChat)
                }

            SupportUiEvent.CallSupport -> {
                viewModelScope.launch {
                    _state.value.supportPhone?.let {
                        _effect.send(SupportUiEffect.DialPhone(it))
                    }
                }
            }
        }
    }

    private fun loadSupportPhone() {
        viewModelScope.launch {
            // A null config leaves supportPhone null rather than failing, so CallSupport then
            // sends no DialPhone effect.
            val config = getCachedAppConfigUseCase.invoke()
            _state.update {
                it.copy(
                    supportPhone = config?.supportPhone
                )
            }
        }
    }
}
