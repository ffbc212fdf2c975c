/*
 * Checks the sign-in screen alone: it is drawn from a hand-built state, and the events it emits
 * are recorded instead of being handled by a view model. The assertions compare the whole event
 * list, so an extra or reordered event fails the test.
 */
package co.brivedex.imis.feature.auth

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.auth.presentation.AuthStep
import co.brivedex.imis.feature.auth.presentation.AuthUiEvent
import co.brivedex.imis.feature.auth.presentation.AuthUiState
import co.brivedex.imis.feature.auth.ui.AuthScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<AuthUiEvent>()

    /**
     * Each test shows the screen once; the back and rules callbacks do nothing because the tests
     * do not check them.
     */
    private fun show(state: AuthUiState) =
        compose.setContent { AuthScreen(state, { events += it }, onBack = {}, onOpenRules = {}) }

    @Test
    fun phoneStepSendsTheNumberAndAsksForTheCode() {
        show(AuthUiState(errorMessage = "شماره موبایل معتبر نیست"))
        // The error message from the state is shown word for word.
        compose.onNodeWithText("شماره موبایل معتبر نیست").assertExists()
        compose.onNodeWithText(context.getString(R.string.auth_phone_label)).performTextInput("09121234567")
        compose.onNodeWithText(context.getString(R.string.auth_send_code)).performClick()
        // Typing the number yields a single PhoneChanged with the full text, and the button then
        // adds SendOtp.
        assertEquals(listOf(AuthUiEvent.PhoneChanged("09121234567"), AuthUiEvent.SendOtp), events)
    }

    @Test
    fun codeStepCountsDownBeforeResendAndGoesBack() {
        show(AuthUiState(step = AuthStep.EnterOtp, phone = "09121234567", resendCountdown = 42))
        // With a countdown of 42 the formatted countdown text is shown and the resend action is
        // absent until it ends.
        compose.onNodeWithText(context.getString(R.string.auth_resend_countdown, 42)).assertExists()
        compose.onNodeWithText(context.getString(R.string.auth_resend)).assertDoesNotExist()
        compose.onNodeWithText(context.getString(R.string.auth_edit_phone)).performClick()
        // Edit phone sends only Back.
        assertEquals(listOf<AuthUiEvent>(AuthUiEvent.Back), events)
    }
}
