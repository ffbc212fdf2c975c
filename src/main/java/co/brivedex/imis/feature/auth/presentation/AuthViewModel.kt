/*
 * Drives a phone sign-in flow: the phone number is cleaned and checked, a one-time code is
 * requested, and the entered code is verified. After verification, new users go on to a
 * registration form and returning users go straight home. The UI sends AuthUiEvent values to
 * onEvent, observes AuthUiState through state, and collects one-off AuthUiEffect values (errors,
 * messages, navigation) from effect. Each remote call runs in viewModelScope, sets isLoading while
 * pending and clears it on either outcome. A single countdown job tracks the resend delay after
 * each successful code request.
 */
package co.brivedex.imis.feature.auth.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.validation.IranMobile
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.notifications.PushTokenRegistrar
import co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase
import co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase
import co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
internal class AuthViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sendOtpUseCase: SendOtpUseCase,
    private val verifyOtpUseCase: VerifyOtpUseCase,
    private val registerUserUseCase: RegisterUserUseCase,
    private val pushTokenRegistrar: PushTokenRegistrar,
) : ViewModel() {

    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    /**
     * Buffered so effects sent before the UI collects are queued; receiveAsFlow hands each effect
     * to only one collector.
     */
    private val _effect = Channel<AuthUiEffect>(Channel.BUFFERED)
    val effect: Flow<AuthUiEffect> = _effect.receiveAsFlow()

    /**
     * Kept so a new code request can cancel the previous countdown before starting its own.
     */
    private var timerJob: Job? = null

    fun onEvent(event: AuthUiEvent) {
        when (event) {
            is AuthUiEvent.PhoneChanged ->
                _state.update {
                    it.copy(phone = IranMobile.sanitizeInput(event.value), errorMessage = null)
                }
            is AuthUiEvent.PrecodeChanged ->
                _state.update { it.copy(precode = event.value, errorMessage = null) }
            is AuthUiEvent.OtpChanged -> {
                _state.update { it.copy(otp = event.value, errorMessage = null) }
                // Verify automatically once the full code has been entered
                if (event.value.length >= _state.value.otpLength && !_state.value.isLoading) {
                    // The isLoading check stops a second verify while one is pending; with
                    // otpLength 5, typing the fifth digit triggers it.
                    verifyOtp()
                }
            }
            AuthUiEvent.SendOtp -> sendOtp()
            AuthUiEvent.VerifyOtp -> verifyOtp()
            // Resend uses the same path as the first send, so it again replaces otp, restarts the
            // countdown and bumps otpSmsSession.
            AuthUiEvent.ResendOtp -> sendOtp()
            AuthUiEvent.Back ->
                _state.update { it.copy(step = AuthStep.EnterPhone, otp = "", errorMessage = null) }
            AuthUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }
            is AuthUiEvent.FirstNameChanged -> _state.update { it.copy(firstName = event.value, errorMessage = null) }
            is AuthUiEvent.LastNameChanged -> _state.update { it.copy(lastName = event.value, errorMessage = null) }
            is AuthUiEvent.NationalCodeChanged -> _state.update { it.copy(nationalCode = event.value, errorMessage = null) }
            AuthUiEvent.Register -> registerUser()
        }
    }

    /**
     * Requires a non-blank first name, and in that case only sends an error effect without
     * touching errorMessage. Blank optional fields are sent as null, so a last name of "  "
     * becomes null.
     */
    private fun registerUser() {
        val s = _state.value
        if (s.firstName.isBlank()) {
            viewModelScope.launch {
                _effect.send(AuthUiEffect.ShowError(context.getString(R.string.auth_first_name_required)))
            }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (
                val result =
                    registerUserUseCase(
                        firstName = s.firstName.trim(),
                        lastName = s.lastName.trim().ifBlank { null },
                        nationalId = s.nationalCode.trim().ifBlank { null },
                        email = null,
                        ou = null,
                        positionId = null,
                        departmentId = null,
                        personnelNumber = null,
                        forceOnboarding = false,
                    )
            ) {
                is AppResult.Success -> {
                    _state.update { it.copy(isLoading = false) }
                    // Push token sync starts only on the success paths, here and for existing
                    // users in verifyOtp.
                    pushTokenRegistrar.syncInBackground()
                    _effect.send(AuthUiEffect.NavigateToHome)
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(isLoading = false, errorMessage = result.error.message) }
                    // A null error message still shows an error effect, with an empty string,
                    // while the state keeps null.
                    _effect.send(AuthUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }

    /**
     * An invalid phone sets errorMessage and also sends an error effect; a phone that passes
     * validation but cannot be converted returns silently.
     */
    private fun sendOtp() {
        val s = _state.value
        if (!IranMobile.isValid(s.phone)) {
            val invalidMobile = context.getString(R.string.validation_iran_mobile_invalid)
            _state.update {
                it.copy(errorMessage = invalidMobile)
            }
            viewModelScope.launch { _effect.send(AuthUiEffect.ShowError(invalidMobile)) }
            return
        }
        val mobile = buildMobile(s.precode, s.phone)
        if (mobile.isBlank()) return
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = sendOtpUseCase(mobile)) {
                is AppResult.Success -> {
                    val data = result.data
                    // Falls back to a 120-second resend delay and a 5-digit code when the server
                    // omits them.
                    val resend = data.resendAfterSeconds ?: 120
                    // A code returned by the server is prefilled and cut to otpLength, e.g.
                    // "123456" with length 5 becomes "12345". Because this goes through state and
                    // not OtpChanged, it does not auto-verify.
                    val otpCode = data.otp?.takeIf { it.isNotBlank() }?.take(data.otpLength ?: 5)
                    _state.update {
                        it.copy(
                            step = AuthStep.EnterOtp,
                            isLoading = false,
                            otp = otpCode.orEmpty(),
                            otpLength = data.otpLength ?: 5,
                            otpExpiresAtMillis = data.expiresAt?.toLongOrNull() ?: 0L,
                            resendAfterSeconds = resend,
                            isNewUser = data.newUser ?: false,
                            otpSmsSession = it.otpSmsSession + 1,
                        )
                    }
                    data.userMessage?.takeIf { it.isNotBlank() }?.let {
                        _effect.send(AuthUiEffect.ShowMessage(it))
                    }
                    // Started after the state update so the countdown begins from the same resend
                    // value shown in state.
                    startResendTimer(resend)
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(isLoading = false, errorMessage = result.error.message) }
                    _effect.send(AuthUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }

    private fun buildMobile(precode: String, phone: String): String {
        // Prepends the precode to the local number without its leading zero; if conversion yields
        // null, the result is an empty string.
        return IranMobile.toLocalWithoutZero(phone)?.let { "$precode$it" }.orEmpty()
    }

    /**
     * Sets the countdown at once, then lowers it by one each second, e.g. 3 shows 3, 2, 1, 0 over
     * about three seconds. A value of zero or less is shown as is, and the loop never runs.
     */
    private fun startResendTimer(seconds: Int) {
        timerJob?.cancel()
        _state.update { it.copy(resendCountdown = seconds) }
        timerJob = viewModelScope.launch {
            var remaining = seconds
            while (remaining > 0) {
                delay(1000)
                remaining--
                _state.update { it.copy(resendCountdown = remaining) }
            }
        }
    }

    private fun verifyOtp() {
        // The snapshot is taken before launching, so isNewUser as it stood at call time decides
        // between registration and home.
        val s = _state.value
        val otp = s.otp.trim()
        val mobile = buildMobile(s.precode, s.phone)
        // A blank code makes no request; the mobile string is not checked here.
        if (otp.isBlank()) return
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = verifyOtpUseCase(mobile, otp)) {
                is AppResult.Success -> {
                    _state.update { it.copy(isLoading = false) }
                    if (s.isNewUser) {
                        _state.update { it.copy(step = AuthStep.Register) }
                        _effect.send(AuthUiEffect.NavigateToRegister)
                    } else {
                        pushTokenRegistrar.syncInBackground()
                        _effect.send(AuthUiEffect.NavigateToHome)
                    }
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(isLoading = false, errorMessage = result.error.message) }
                    _effect.send(AuthUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }
}
