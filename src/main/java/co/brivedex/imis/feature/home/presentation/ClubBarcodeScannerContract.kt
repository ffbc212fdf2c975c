/*
 * State, events and one-shot effects for the club barcode scanner screen. The screen draws from
 * ClubBarcodeScannerUiState and reports camera detections, manual entry, the torch and permission
 * results as events. It reacts to the effects by showing a message or leaving the screen. The
 * result field holds a submitted code's outcome, and DismissResult is the event that closes it.
 */
package co.brivedex.imis.feature.home.presentation

import androidx.annotation.StringRes

/** [isScanningPaused] holds back camera detections until camera permission is granted. */
data class ClubBarcodeScannerUiState(
    val torchEnabled: Boolean = false,
    val isManualEntry: Boolean = false,
    val manualCode: String = "",
    val isScanningPaused: Boolean = true,
    val result: ClubScanResult? = null,
    val isSubmitting: Boolean = false,
)

/** A submitted code's outcome: the server's message and, on success, the credit it gave. */
data class ClubScanResult(val success: Boolean, val message: String?, val credit: Double?)

/**
 * Codes reach the screen in two ways. BarcodeDetected carries a code from the camera directly,
 * while the manual path builds the code through ManualCodeChanged and sends it with
 * SubmitManualCode.
 */
sealed interface ClubBarcodeScannerUiEvent {
    data object BackClicked : ClubBarcodeScannerUiEvent
    data object ToggleTorch : ClubBarcodeScannerUiEvent
    data object ToggleManualEntry : ClubBarcodeScannerUiEvent
    data class ManualCodeChanged(val code: String) : ClubBarcodeScannerUiEvent
    data object SubmitManualCode : ClubBarcodeScannerUiEvent
    data class BarcodeDetected(val code: String) : ClubBarcodeScannerUiEvent
    data object DismissResult : ClubBarcodeScannerUiEvent
    data object CameraPermissionGranted : ClubBarcodeScannerUiEvent
    data object CameraPermissionDenied : ClubBarcodeScannerUiEvent
}

sealed interface ClubBarcodeScannerUiEffect {
    /**
     * Carries a string resource id rather than text, so the receiver resolves the message.
     */
    data class ShowError(@StringRes val messageRes: Int) : ClubBarcodeScannerUiEffect
    data object NavigateBack : ClubBarcodeScannerUiEffect
}
