/*
 * The auth screen's contract. AuthUiState is the whole picture the screen draws from, AuthUiEvent
 * is everything the screen sends up, and AuthUiEffect carries one-time actions, such as toasts and
 * navigation, that must not be replayed from state.
 */
package co.brivedex.imis.feature.auth.presentation

/** [precode] goes in front of the local number without its leading zero; "98" by default. */
data class AuthUiState(
    val step: AuthStep = AuthStep.EnterPhone,
    val phone: String = "",
    val precode: String = "98",
    val otp: String = "",
    val otpLength: Int = 5,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val nationalCode: String = "",
    val otpExpiresAtMillis: Long = 0L,
    val resendAfterSeconds: Int = 0,
    val resendCountdown: Int = 0,
    val isNewUser: Boolean = false,
    val otpSmsSession: Int = 0,
)

/**
 * The Changed events carry a field's new text: the screen filters digits for the code, precode and
 * national code but not for the phone or the names. The data objects are bare actions.
 */
sealed interface AuthUiEvent {
    data class PhoneChanged(val value: String) : AuthUiEvent
    data class PrecodeChanged(val value: String) : AuthUiEvent
    data class OtpChanged(val value: String) : AuthUiEvent
    data object SendOtp : AuthUiEvent
    data object VerifyOtp : AuthUiEvent
    data object ResendOtp : AuthUiEvent
    data object Back : AuthUiEvent
    data object DismissError : AuthUiEvent
    data class FirstNameChanged(val value: String) : AuthUiEvent
    data class LastNameChanged(val value: String) : AuthUiEvent
    data class NationalCodeChanged(val value: String) : AuthUiEvent
    data object Register : AuthUiEvent
}

sealed interface AuthUiEffect {
    data class ShowError(val message: String) : AuthUiEffect
    data class ShowMessage(val message: String) : AuthUiEffect
    /**
     * AuthRoute answers this with its onDone callback.
     */
    data object NavigateToHome : AuthUiEffect
    data object NavigateToRegister : AuthUiEffect
}
