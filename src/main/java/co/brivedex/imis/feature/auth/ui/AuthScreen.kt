/*
 * Draws the sign-in flow from AuthViewModel's state and sends input back as AuthUiEvents.
 * AuthRoute collects the state and the one-time effects, turns effects into toasts or the onDone
 * call, and listens for the SMS code only on the code step. AuthScreen then picks PhoneStep,
 * OtpStep or RegisterStep from state.step. The step composables hold no state of their own: every
 * change goes up through onEvent and comes back in the next state, with only digit filtering and
 * length caps applied on the way.
 */
package co.brivedex.imis.feature.auth.ui

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.feature.auth.presentation.AuthStep
import co.brivedex.imis.feature.auth.presentation.AuthUiEffect
import co.brivedex.imis.feature.auth.presentation.AuthUiEvent
import co.brivedex.imis.feature.auth.presentation.AuthUiState
import co.brivedex.imis.feature.auth.presentation.AuthViewModel
import co.brivedex.imis.feature.auth.sms.rememberSmsOtp

/** Country codes have at most three digits. */
private const val PRECODE_MAX_LENGTH = 3

/**
 * The longest national code the field takes: typed input is cut to this many digits before it
 * reaches the view model.
 */
private const val NATIONAL_CODE_LENGTH = 10

/**
 * Sign-in by phone and one-time code, then the short sign-up form for a new user. [onDone] runs
 * once signed in (or registered), [onBack] when leaving from the phone step.
 */
@Composable
internal fun AuthRoute(
    onDone: () -> Unit,
    onBack: () -> Unit,
    onOpenRules: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below the started state, so
    // nothing recomposes in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The LaunchedEffect below runs for the life of the view model, so it reads onDone through
    // this holder to call the latest lambda rather than the first one.
    val currentOnDone by rememberUpdatedState(onDone)
    // Keyed on the view model, so effects are collected in one loop that recomposition does not
    // restart.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect { effect ->
            when (effect) {
                // A failure without a message arrives with an empty one; there is nothing to show.
                is AuthUiEffect.ShowError -> if (effect.message.isNotBlank()) {
                    // Errors and messages both use the long toast; the inline AuthError text is
                    // driven separately by state.errorMessage.
                    Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
                }
                is AuthUiEffect.ShowMessage ->
                    Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
                AuthUiEffect.NavigateToHome -> currentOnDone()
                // The state's step is already Register; the screen follows it.
                AuthUiEffect.NavigateToRegister -> Unit
            }
        }
    }
    // A code read from the SMS fills the field as if typed, so a full code verifies at once.
    if (state.step == AuthStep.EnterOtp) {
        // Because this call sits inside the step check, leaving the code step takes it out of
        // composition and disposes its receiver.
        rememberSmsOtp(state.otpSmsSession, state.otpLength) { code ->
            viewModel.onEvent(AuthUiEvent.OtpChanged(code))
        }
    }
    // Passing viewModel::onEvent keeps AuthScreen independent of the view model, so it can be
    // shown with any state and any callback.
    AuthScreen(state, viewModel::onEvent, onBack, onOpenRules)
}

/**
 * One screen for the three steps. Back (the top bar or the system one) returns from the code or
 * sign-up step to the phone step, and leaves the screen only from the phone step.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthScreen(
    state:       AuthUiState,
    onEvent:     (AuthUiEvent) -> Unit,
    onBack:      () -> Unit,
    onOpenRules: () -> Unit,
    modifier:    Modifier = Modifier,
) {
    // The phone step is the root: it decides both whether system back is intercepted and what the
    // top-bar button does.
    val onPhoneStep = state.step == AuthStep.EnterPhone
    // Disabled on the phone step, so system back then goes to whatever handler sits below, and
    // onBack is not called.
    BackHandler(enabled = !onPhoneStep) { onEvent(AuthUiEvent.Back) }

    // The top bar stays fixed while the step content below it scrolls.
    Scaffold(
        modifier       = modifier,
        containerColor = ImisColors.surfaceWhite,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.auth_title), color = ImisColors.textH1) },
                navigationIcon = {
                    IconButton(onClick = { if (onPhoneStep) onBack() else onEvent(AuthUiEvent.Back) }) {
                        // Close leaves sign-in; the arrow goes back a step.
                        if (onPhoneStep) {
                            Icon(Icons.Filled.Close, stringResource(R.string.common_close), tint = ImisColors.textH1)
                        } else {
                            // AutoMirrored flips the arrow to point the other way in a
                            // right-to-left layout.
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back), tint = ImisColors.textH1)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ImisColors.surfaceWhite),
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = ImisDimens.screenPaddingHorizontal, vertical = ImisDimens.spacingXl),
        ) {
            // Only the current step is composed, so the values of the other steps survive in
            // state, not in the UI.
            when (state.step) {
                AuthStep.EnterPhone -> PhoneStep(state, onEvent, onOpenRules)
                AuthStep.EnterOtp -> OtpStep(state, onEvent)
                AuthStep.Register -> RegisterStep(state, onEvent)
            }
        }
    }
}

/**
 * The first step: the number and the country code side by side, the send button, and the rules
 * notice with its link.
 */
@Composable
private fun PhoneStep(
    state:       AuthUiState,
    onEvent:     (AuthUiEvent) -> Unit,
    onOpenRules: () -> Unit,
    modifier:    Modifier = Modifier,
) {
    Column(
        modifier            = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
    ) {
        StepHeader(stringResource(R.string.auth_phone_title), stringResource(R.string.auth_phone_subtitle))
        // The layout is right to left, so the precode comes out on the left of the number, where
        // it is read.
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // The view model keeps the number sanitized, so the raw input goes to it as typed.
            OutlinedTextField(
                value           = state.phone,
                onValueChange   = { onEvent(AuthUiEvent.PhoneChanged(it)) },
                modifier        = Modifier.weight(1f),
                label           = { Text(stringResource(R.string.auth_phone_label)) },
                singleLine      = true,
                isError         = state.errorMessage != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { if (!state.isLoading) onEvent(AuthUiEvent.SendOtp) }),
            )
            // Drops non-digits and keeps at most three, so pasting "+98" leaves "98".
            OutlinedTextField(
                value           = state.precode,
                onValueChange   = { onEvent(AuthUiEvent.PrecodeChanged(it.latinDigits().take(PRECODE_MAX_LENGTH))) },
                modifier        = Modifier.width(ImisDimens.size96),
                label           = { Text(stringResource(R.string.auth_precode_label)) },
                singleLine      = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            )
        }
        // Sits between the fields and the button, and renders nothing when errorMessage is null or
        // blank.
        AuthError(state.errorMessage)
        // The keyboard's Done action checks isLoading itself; the button hands the flag to
        // PrimaryButton instead.
        PrimaryButton(
            text     = stringResource(R.string.auth_send_code),
            onClick  = { onEvent(AuthUiEvent.SendOtp) },
            modifier = Modifier.fillMaxWidth(),
            loading  = state.isLoading,
        )
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            Text(
                text  = stringResource(R.string.auth_rules_notice),
                color = ImisColors.textBodyMuted,
                style = MaterialTheme.typography.bodySmall,
            )
            // Opens the rules through onOpenRules without sending any event, so the view model
            // never hears of it.
            AuthOnboardingChoice(stringResource(R.string.auth_rules_link), onClick = onOpenRules)
        }
    }
}

/**
 * The second step: code entry with the number the code went to, verify, and the resend and
 * edit-number choices.
 */
@Composable
private fun OtpStep(
    state:    AuthUiState,
    onEvent:  (AuthUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier            = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
    ) {
        // The subtitle shows state.phone as it is kept in state, without the precode.
        StepHeader(stringResource(R.string.auth_otp_title), stringResource(R.string.auth_otp_sent_to, state.phone))
        // NumberPassword asks for a digit keyboard; the text itself is not masked, since no visual
        // transformation is set.
        OutlinedTextField(
            value           = state.otp,
            onValueChange   = { onOtpTextChanged(onEvent, state, it) },
            modifier        = Modifier.fillMaxWidth(),
            label           = { Text(stringResource(R.string.auth_otp_label)) },
            singleLine      = true,
            isError         = state.errorMessage != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { if (!state.isLoading) onEvent(AuthUiEvent.VerifyOtp) }),
        )
        AuthError(state.errorMessage)
        PrimaryButton(
            text     = stringResource(R.string.auth_verify),
            onClick  = { onEvent(AuthUiEvent.VerifyOtp) },
            modifier = Modifier.fillMaxWidth(),
            loading  = state.isLoading,
        )
        // SpaceBetween puts resend, or its countdown, and the edit-number choice at opposite ends
        // of the row.
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            // The resend button appears only once the countdown has run out.
            if (state.resendCountdown > 0) {
                // The remaining count goes into the format string as it is; at 0 the resend choice
                // replaces this text.
                Text(
                    text  = stringResource(R.string.auth_resend_countdown, state.resendCountdown),
                    color = ImisColors.textBodyMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                // Disabled during a request, so a second resend cannot start while one is in
                // flight, and its colour turns to textDisabled.
                AuthOnboardingChoice(
                    text    = stringResource(R.string.auth_resend),
                    onClick = { onEvent(AuthUiEvent.ResendOtp) },
                    enabled = !state.isLoading,
                )
            }
            // Sends the same Back event as the top bar, so editing the number is simply a return
            // to the phone step.
            AuthOnboardingChoice(
                text    = stringResource(R.string.auth_edit_phone),
                onClick = { onEvent(AuthUiEvent.Back) },
            )
        }
    }
}

/**
 * Keeps digits only (Persian ones become 0-9) and at most the code's length; the view model
 * verifies as soon as the code is complete.
 */
private fun onOtpTextChanged(onEvent: (AuthUiEvent) -> Unit, state: AuthUiState, text: String) {
    // With otpLength 5, pasting "code: ۱۲۳۴۵۶" gives "12345": letters and spaces are dropped, the
    // Persian digits become 0-9, and the sixth digit is cut.
    onEvent(AuthUiEvent.OtpChanged(text.latinDigits().take(state.otpLength)))
}

/**
 * The last step, for a new user: first name, last name and an optional national code, then
 * register.
 */
@Composable
private fun RegisterStep(
    state:    AuthUiState,
    onEvent:  (AuthUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier            = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
    ) {
        StepHeader(stringResource(R.string.auth_register_title), stringResource(R.string.auth_register_subtitle))
        // The names go up exactly as typed; only the national code is filtered here.
        OutlinedTextField(
            value           = state.firstName,
            onValueChange   = { onEvent(AuthUiEvent.FirstNameChanged(it)) },
            modifier        = Modifier.fillMaxWidth(),
            label           = { Text(stringResource(R.string.auth_first_name_label)) },
            singleLine      = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )
        OutlinedTextField(
            value           = state.lastName,
            onValueChange   = { onEvent(AuthUiEvent.LastNameChanged(it)) },
            modifier        = Modifier.fillMaxWidth(),
            label           = { Text(stringResource(R.string.auth_last_name_label)) },
            singleLine      = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )
        // Non-digits are dropped before the 10-digit cap, so "12-34" is stored as "1234".
        OutlinedTextField(
            value           = state.nationalCode,
            onValueChange   = { onEvent(AuthUiEvent.NationalCodeChanged(it.latinDigits().take(NATIONAL_CODE_LENGTH))) },
            modifier        = Modifier.fillMaxWidth(),
            label           = { Text(stringResource(R.string.auth_national_code_optional)) },
            singleLine      = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        )
        AuthError(state.errorMessage)
        // The event carries no data; the names and the code reach the view model earlier through
        // the Changed events.
        PrimaryButton(
            text     = stringResource(R.string.auth_register),
            onClick  = { onEvent(AuthUiEvent.Register) },
            modifier = Modifier.fillMaxWidth(),
            loading  = state.isLoading,
        )
    }
}

/**
 * A title over a muted subtitle, shared by all three steps.
 */
@Composable
private fun StepHeader(title: String, subtitle: String) {
    Column(verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
        Text(title, style = MaterialTheme.typography.titleLarge, color = ImisColors.textH1)
        Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = ImisColors.textBodyMuted)
    }
}

/**
 * The inline error text under a step's fields; null and blank are treated alike, so an empty
 * failure leaves no gap.
 */
@Composable
private fun AuthError(message: String?) {
    if (!message.isNullOrBlank()) {
        Text(message, color = ImisColors.stateError, style = MaterialTheme.typography.bodySmall)
    }
}

/** A secondary choice shown as a brand-coloured text button: the rules link, resend, edit number. */
@Composable
private fun AuthOnboardingChoice(
    text:     String,
    onClick:  () -> Unit,
    modifier: Modifier = Modifier,
    enabled:  Boolean = true,
) {
    // The label colour is set by hand, so it has to follow enabled itself: brand when clickable,
    // textDisabled otherwise.
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text, color = if (enabled) ImisColors.brand else ImisColors.textDisabled)
    }
}

/** Digits only, Persian and Arabic ones turned into 0-9. */
private fun String.latinDigits(): String =
    filter { it.isDigit() }.map { '0' + it.digitToInt() }.joinToString("")
