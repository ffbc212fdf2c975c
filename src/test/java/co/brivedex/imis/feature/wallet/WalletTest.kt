/*
 * Tests the wallet feature against the stub server, both through the composed WalletRoute and
 * directly through WalletViewModel. The view model is assembled by hand from use cases over one
 * DefaultWalletRepository on the AppGraph's Retrofit, plus an app-config observer and the
 * deep-link scheme from WalletNetworkModule. Each test first resets the stub and saves fresh
 * tokens. The charge test then follows the gateway URL the app launches, marks the charge paid
 * through a stub control call, and reloads to see the balance move. Effects are collected on a
 * Main scope that close cancels.
 */
package co.brivedex.imis.feature.wallet

import android.app.Application
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.snackbar.rememberImisSnackbarController
import co.brivedex.imis.feature.wallet.data.di.WalletNetworkModule
import co.brivedex.imis.feature.wallet.data.repository.DefaultWalletRepository
import co.brivedex.imis.feature.wallet.domain.usecase.ChargeWalletUseCase
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletBanksUseCase
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletInfoUseCase
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletTransactionsUseCase
import co.brivedex.imis.feature.wallet.presentation.WalletUiEffect
import co.brivedex.imis.feature.wallet.presentation.WalletUiEvent
import co.brivedex.imis.feature.wallet.presentation.WalletViewModel
import co.brivedex.imis.feature.wallet.ui.WalletResultScreen
import co.brivedex.imis.feature.wallet.ui.WalletRoute
import co.brivedex.imis.stub.StubServer
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.PagedItems
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletTest : ServerBackedTest() {
    /**
     * Compose rule used by the two UI tests; the view-model-only test never sets content.
     */
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * Besides the graph's shared caller and json, the repository gets its own ApiEnvelopeReader
     * and NetworkErrorMapper.
     */
    private val repository = DefaultWalletRepository(
        WalletNetworkModule.provideWalletApi(graph.retrofit), graph.safeApiCaller, ApiEnvelopeReader(NetworkErrorMapper(), graph.json), NetworkErrorMapper(),
    )
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        // The stub is reset before tokens are issued, so each test sees the seed balance and
        // history.
        control("POST", "/stub/reset")
        // The seed gives this user 250,000 and two transactions.
        val (access, refresh) = server.issueTokens("989121234567")
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    @After
    fun close() = scope.cancel()

    /**
     * Every use case wraps the same repository. The config observer gets its own
     * AppConfigRepository on the same graph.
     */
    private fun walletViewModel() = WalletViewModel(
        GetWalletInfoUseCase(repository),
        GetWalletTransactionsUseCase(repository),
        GetWalletBanksUseCase(repository),
        ChargeWalletUseCase(repository),
        ObserveAppConfigUseCase(AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)),
        WalletNetworkModule.provideDeepLinkScheme(),
    )

    private fun text(id: Int) = context.getString(id)
    /**
     * Counts matches without asserting, so it can sit inside waitUntil. onNodeWithText would throw
     * there while the text is absent or repeated.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Drives the real route: it loads history, charges through the bank picker, checks the gateway
     * stays unpaid until the stub is told to pay, then checks the balance and the newest
     * transaction.
     */
    @Test
    fun theWalletShowsItsHistoryAChargeOpensTheGatewayAndOnlyAPaidChargeRaisesTheBalance() {
        val vm = walletViewModel()
        compose.setContent {
            // WalletRoute gets a snackbar controller through LocalImisSnackbar, built over a
            // remembered host state.
            val snackbar = rememberImisSnackbarController(remember { SnackbarHostState() })
            CompositionLocalProvider(LocalImisSnackbar provides snackbar) { WalletRoute(onNavigateBack = {}, viewModel = vm) }
        }
        // Amounts appear in local digits with their thousands separator. Ten seconds covers the
        // first load of info and transactions.
        compose.waitUntil(10_000) { shown("۲۵۰٬۰۰۰ تومان") && shown("پرداخت سفارش ۱۰۲۳") && shown("شارژ از درگاه بانک ملت") }

        // A preset amount; with two banks the first pay asks for one, the second pays.
        compose.onNodeWithText(text(R.string.wallet_charge)).performClick()
        // substring = true lets the preset match even when its label holds more than the number.
        compose.onNodeWithText("۱۰۰٬۰۰۰", substring = true).performClick()
        compose.onNodeWithText(text(R.string.wallet_charge_pay)).performClick()
        compose.onNodeWithText("بانک سامان").performClick()
        compose.onNodeWithText(text(R.string.payment_gateway_pick_action)).performClick()
        compose.onNodeWithText(text(R.string.wallet_charge_pay)).performClick()
        // Robolectric's shadow application records the activities the app starts, which is how the
        // gateway launch is observed.
        val app = shadowOf(context as Application)
        awaitUntil { app.peekNextStartedActivity() != null }
        // nextStartedActivity takes the launch off the queue that peekNextStartedActivity only
        // looked at; its data string is the gateway URL.
        val gateway = app.nextStartedActivity.dataString!!
        // The URL is passed as the failure message. Its last path segment is the charge id used
        // below.
        assertTrue(gateway, gateway.startsWith("http://127.0.0.1:${StubServer.DEFAULT_PORT}/gateway/wallet/"))

        // The gateway answers unpaid and the balance stays until the test pays the charge.
        assertTrue(URL(gateway).readText().contains("imis://wallet-result?success=0"))
        // A reload before paying must leave the balance at the seeded 250,000.
        vm.onEvent(WalletUiEvent.Load)
        awaitUntil { !vm.state.value.isLoading }
        assertEquals(250_000L, vm.state.value.balance)
        // The charge id is the text after the URL's last slash.
        control("POST", "/stub/wallet/charges/${gateway.substringAfterLast('/')}/pay")
        assertTrue(URL(gateway).readText().contains("imis://wallet-result?success=1"))
        vm.onEvent(WalletUiEvent.Load)
        // 250,000 plus the 100,000 preset gives 350,000 once the paid charge counts.
        awaitUntil { vm.state.value.balance == 350_000L }
        // PagedItems loads the first page on scope. Its first item is the new charge: amount
        // 100,000, balance after it 350,000, described by the bank picked in the sheet rather than
        // the first one.
        val latest = PagedItems(GetWalletTransactionsUseCase(repository)(), scope).loaded().first()
        assertEquals(listOf(100_000L, 350_000L), listOf(latest.amount, latest.balanceAfter))
        assertEquals("شارژ از درگاه بانک سامان", latest.description)
    }

    /**
     * Both 5,000 typed in local digits and 0 must stop at the minimum check. The error is set, the
     * sheet stays open, and no effect is ever emitted.
     */
    @Test
    fun zeroOrAnAmountBelowTheMinimumIsNotCharged() {
        val vm = walletViewModel()
        val effects = mutableListOf<WalletUiEffect>()
        scope.launch { vm.effect.collect { effects += it } }
        vm.onEvent(WalletUiEvent.ShowChargeSheet)
        // The banks are awaited after the sheet is shown, so a bank can be selected before
        // charging.
        awaitUntil { vm.state.value.banks.size == 2 }
        vm.onEvent(WalletUiEvent.BankSelected(vm.state.value.banks[0]))
        for (typed in listOf("۵٬۰۰۰", "0")) {
            vm.onEvent(WalletUiEvent.ChargeAmountChanged(typed))
            vm.onEvent(WalletUiEvent.ChargeWallet)
            awaitUntil { vm.state.value.errorMessage != null }
            assertEquals("حداقل مبلغ شارژ 10000 تومان است", vm.state.value.errorMessage)
            assertTrue(vm.state.value.showChargeSheet)
        }
        // Checked after both attempts, so neither attempt produced an effect.
        assertEquals(emptyList<WalletUiEffect>(), effects)
    }

    /**
     * One composition whose success flag is flipped mid-test. The taps list records which callback
     * each button calls, in order.
     */
    @Test
    fun theResultScreenShowsSuccessOrFailureAndLeadsOn() {
        var success by mutableStateOf(true)
        val taps = mutableListOf<String>()
        // The failure message is passed only when success is false; the success branch gets an
        // empty string.
        compose.setContent { WalletResultScreen(success, if (success) "" else "پرداخت انجام نشد", { taps += "home" }, { taps += "wallet" }) }
        compose.onNodeWithText(text(R.string.wallet_result_success)).assertExists()
        compose.onNodeWithText(text(R.string.wallet_result_open_wallet)).performClick()
        // Changing the snapshot state recomposes the same screen into its failure form without
        // another setContent.
        success = false
        compose.onNodeWithText(text(R.string.wallet_result_failure)).assertExists()
        compose.onNodeWithText("پرداخت انجام نشد").assertExists()
        compose.onNodeWithText(text(R.string.wallet_result_home)).performClick()
        // Open-wallet was tapped on the success screen and home on the failure screen.
        assertEquals(listOf("wallet", "home"), taps)
    }
}
