/*
 * Runs a club code scanner screen. Each UI event goes through onEvent, which either updates one
 * immutable state flow or sends a one-off effect, such as an error or back navigation, through a
 * buffered channel. Camera detections and typed codes both end in submitCode. That call asks the
 * repository to redeem the code, refreshes app config on success, and keeps a success or failure
 * result in state until the user dismisses it.
 */
package co.brivedex.imis.feature.home.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.home.domain.repository.ClubRepository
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
class ClubBarcodeScannerViewModel @Inject constructor(
    private val clubRepository: ClubRepository,
    private val refreshAppConfigUseCase: RefreshAppConfigUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(ClubBarcodeScannerUiState())
    val state: StateFlow<ClubBarcodeScannerUiState> = _state.asStateFlow()

    /**
     * Buffered so that effects sent before the screen starts collecting are kept. receiveAsFlow
     * hands each effect to a single collector.
     */
    private val _effect = Channel<ClubBarcodeScannerUiEffect>(Channel.BUFFERED)
    val effect: Flow<ClubBarcodeScannerUiEffect> = _effect.receiveAsFlow()

    fun onEvent(event: ClubBarcodeScannerUiEvent) {
        when (event) {
            ClubBarcodeScannerUiEvent.BackClicked -> handleBack()
            ClubBarcodeScannerUiEvent.ToggleTorch -> _state.update { it.copy(torchEnabled = !it.torchEnabled) }
            // Switching modes in either direction clears the typed code and turns the torch off.
            ClubBarcodeScannerUiEvent.ToggleManualEntry -> _state.update {
                it.copy(
                    isManualEntry = !it.isManualEntry,
                    manualCode = "",
                    torchEnabled = false,
                )
            }
            // Keep only letters and digits, capped at the manual code length
            is ClubBarcodeScannerUiEvent.ManualCodeChanged -> _state.update {
                // For example, typing "AB-12 cd 3456789" is stored as "AB12cd3456", which is ten
                // characters.
                it.copy(manualCode = event.code.filter(Char::isLetterOrDigit).take(MANUAL_CODE_LENGTH))
            }
            ClubBarcodeScannerUiEvent.SubmitManualCode -> {
                val code = _state.value.manualCode
                // A short code is rejected here with an error effect and never reaches the
                // repository. A longer code cannot occur because ManualCodeChanged caps the
                // length.
                if (code.length != MANUAL_CODE_LENGTH) {
                    viewModelScope.launch { _effect.send(ClubBarcodeScannerUiEffect.ShowError(R.string.club_scanner_code_length_error)) }
                    return
                }
                submitCode(code)
            }
            is ClubBarcodeScannerUiEvent.BarcodeDetected -> {
                // Detections are ignored while scanning is paused, and in this class only the
                // camera permission events set that flag.
                if (!_state.value.isScanningPaused) submitCode(event.code)
            }
            ClubBarcodeScannerUiEvent.DismissResult -> _state.update {
                it.copy(result = null, manualCode = "")
            }
            ClubBarcodeScannerUiEvent.CameraPermissionGranted -> _state.update { it.copy(isScanningPaused = false) }
            ClubBarcodeScannerUiEvent.CameraPermissionDenied -> _state.update { it.copy(isScanningPaused = true) }
        }
    }

    /**
     * Back unwinds one layer at a time: first a shown result, then manual entry mode, and only
     * after that does it leave the screen through a NavigateBack effect.
     */
    private fun handleBack() {
        if (_state.value.result != null) {
            _state.update { it.copy(result = null, manualCode = "") }
            return
        }
        if (_state.value.isManualEntry) {
            _state.update { it.copy(isManualEntry = false, manualCode = "") }
            return
        }
        viewModelScope.launch { _effect.send(ClubBarcodeScannerUiEffect.NavigateBack) }
    }

    private fun submitCode(code: String) {
        // Drops calls made while a submission is already in progress.
        if (_state.value.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            when (val result = clubRepository.submitCode(code)) {
                is AppResult.Success -> {
                    // The config refresh finishes before the success result is stored, so the
                    // result appears only after it, and its outcome is not checked.
                    refreshAppConfigUseCase()
                    _state.update {
                        it.copy(
                            isSubmitting = false,
                            result = ClubScanResult(
                                success = true,
                                message = result.data.message,
                                credit = result.data.awardedCredit,
                            ),
                        )
                    }
                }
                is AppResult.Failure -> _state.update {
                    // A failure becomes a result with no credit that carries the error's message
                    // for display.
                    it.copy(
                        isSubmitting = false,
                        result = ClubScanResult(success = false, message = result.error.message, credit = null),
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * A manual code must be exactly this many letters or digits before it can be submitted.
         */
        const val MANUAL_CODE_LENGTH = 10
    }
}
