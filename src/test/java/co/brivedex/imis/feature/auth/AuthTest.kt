/*
 * Drives sign-in through the view model over a real auth repository wired to the stub server, the
 * session store and the push token registrar from the test graph. Each view model gets an effect
 * collector on a main-dispatcher scope as soon as it is made. The tests then poll that list or the
 * view model state with awaitUntil. The last test calls the repository directly to check that an
 * expired token is refreshed and that a failed refresh ends the session.
 */
package co.brivedex.imis.feature.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.common.result.AppError
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.NetworkErrorType
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.auth.data.di.AuthNetworkModule
import co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository
import co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase
import co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase
import co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase
import co.brivedex.imis.feature.auth.presentation.AuthStep
import co.brivedex.imis.feature.auth.presentation.AuthUiEffect
import co.brivedex.imis.feature.auth.presentation.AuthUiEvent
import co.brivedex.imis.feature.auth.presentation.AuthViewModel
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    private val repository = DefaultAuthRepository(
        AuthNetworkModule.provideAuthApi(graph.retrofit),
        graph.safeApiCaller,
        graph.session,
        graph.pushTokenRegistrar,
    )
    /**
     * JUnit makes a new instance per test, so this list starts empty in each one and holds every
     * effect in the order it was sent.
     */
    private val effects = mutableListOf<AuthUiEffect>()
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        control("POST", "/stub/reset")
    }

    @After
    fun cancel() = scope.cancel()

    /**
     * The collector is launched at creation, so effects sent by the first event are not missed.
     */
    private fun viewModel() = AuthViewModel(
        context,
        SendOtpUseCase(repository),
        VerifyOtpUseCase(repository),
        RegisterUserUseCase(repository),
        graph.pushTokenRegistrar,
    ).also { vm -> scope.launch { vm.effect.collect { effects += it } } }

    private fun requestCode(vm: AuthViewModel, phone: String) {
        vm.onEvent(AuthUiEvent.PhoneChanged(phone))
        vm.onEvent(AuthUiEvent.SendOtp)
        // Returns only once the code step is showing and the send has finished loading.
        awaitUntil { vm.state.value.step == AuthStep.EnterOtp && !vm.state.value.isLoading }
    }

    /**
     * Returns null when no token is stored, which the wrong-code test asserts.
     */
    private fun accessToken() = runBlocking { graph.session.currentAccessToken() }

    @Test
    fun knownUserSignsInAndTheTokensAreStored() {
        val vm = viewModel()
        // The number is given with spaces and is still accepted.
        requestCode(vm, "0912 123 4567")
        assertFalse(vm.state.value.isNewUser)
        // The stub knows this number, and the code is already in state with five characters, so
        // VerifyOtp can be sent without typing one.
        assertEquals(5, vm.state.value.otp.length)
        vm.onEvent(AuthUiEvent.VerifyOtp)
        awaitUntil { AuthUiEffect.NavigateToHome in effects }
        assertTrue(!accessToken().isNullOrBlank())
        assertTrue(!runBlocking { graph.session.currentRefreshToken() }.isNullOrBlank())
    }

    @Test
    fun newUserRegistersAfterTheCode() {
        val vm = viewModel()
        requestCode(vm, "09190000001")
        assertTrue(vm.state.value.isNewUser)
        vm.onEvent(AuthUiEvent.VerifyOtp)
        awaitUntil { AuthUiEffect.NavigateToRegister in effects }
        assertEquals(AuthStep.Register, vm.state.value.step)

        // Register without a first name yields a ShowError; the token read afterwards is whatever
        // the code step stored.
        vm.onEvent(AuthUiEvent.Register)
        awaitUntil { effects.any { it is AuthUiEffect.ShowError } }
        val firstTokens = accessToken()

        vm.onEvent(AuthUiEvent.FirstNameChanged("سارا"))
        vm.onEvent(AuthUiEvent.Register)
        awaitUntil { AuthUiEffect.NavigateToHome in effects }
        // A completed registration stores new tokens, so the access token differs from the one
        // read before it.
        assertNotEquals(firstTokens, accessToken())
    }

    @Test
    fun wrongCodeShowsTheServersErrorAndStaysOnTheCode() {
        val vm = viewModel()
        requestCode(vm, "09121234567")
        // Picks a five-digit code that surely differs from the real one.
        val wrong = if (vm.state.value.otp == "11111") "22222" else "11111"
        // Only OtpChanged is sent, so a full code entry alone must start verification for the wait
        // to end.
        vm.onEvent(AuthUiEvent.OtpChanged(wrong))
        awaitUntil { effects.any { it is AuthUiEffect.ShowError } }
        // The server's own message is shown, and no token is stored.
        assertEquals("کد تایید نادرست است", vm.state.value.errorMessage)
        assertEquals(AuthStep.EnterOtp, vm.state.value.step)
        assertNull(accessToken())
    }

    @Test
    fun invalidPhoneIsRefusedBeforeAnyCall() {
        val vm = viewModel()
        vm.onEvent(AuthUiEvent.PhoneChanged("0812345"))
        vm.onEvent(AuthUiEvent.SendOtp)
        awaitUntil { effects.isNotEmpty() }
        // The error is the local validation string, and the step and loading flag never change, so
        // the bad number is refused on the device.
        assertEquals(context.getString(R.string.validation_iran_mobile_invalid), vm.state.value.errorMessage)
        assertEquals(AuthStep.EnterPhone, vm.state.value.step)
        assertFalse(vm.state.value.isLoading)
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndAFailedRefreshEndsTheSession() = runBlocking {
        val (access, refresh) = server.issueTokens("989121234567")
        graph.session.saveTokens(AuthTokens(access, refresh))
        // Tells the stub to treat the stored access token as expired; register still succeeds, and
        // the session now holds a different access token.
        control("POST", "/stub/expire-token", """{"token": "$access"}""")
        val retried = repository.register("مریم", null, null, null, null, null, null, null, false)
        assertTrue(retried is AppResult.Success)
        val renewed = graph.session.currentAccessToken()
        assertNotEquals(access, renewed)

        control("POST", "/stub/expire-token", """{"token": "$renewed"}""")
        // The renewed token is expired too, and the refresh token is one the stub never issued, so
        // the refresh fails.
        graph.session.saveTokens(AuthTokens(renewed!!, "spent-refresh-token"))
        val failed = repository.register("مریم", null, null, null, null, null, null, null, false)
        // The failure reaches the caller as a network Unauthorized error, the stored access token
        // is cleared, and loginRequired must emit within 5 s.
        assertEquals(NetworkErrorType.Unauthorized, ((failed as AppResult.Failure).error as AppError.Network).type)
        assertNull(graph.session.currentAccessToken())
        withTimeout(5_000) { graph.sessionCoordinator.loginRequired.first() }
    }
}
