/*
 * Drives the orders list and order detail screens under Robolectric against the stub server,
 * through a real DefaultOrderRepository built on the test AppGraph. Each test starts from a reset
 * server and a saved session for one seeded user. It then composes a route with a view model wired
 * by hand and polls the semantics tree until the expected text appears. The list tests check tab
 * filtering, totals and search, and the detail tests check items, the total and the error state
 * for an order that isn't seeded.
 */
package co.brivedex.imis.feature.orders

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
import co.brivedex.imis.core.ui.util.toPersianNumberString
import co.brivedex.imis.feature.orders.data.di.OrderNetworkModule
import co.brivedex.imis.feature.orders.data.repository.DefaultOrderRepository
import co.brivedex.imis.feature.orders.domain.usecase.GetOrderDetailUseCase
import co.brivedex.imis.feature.orders.domain.usecase.GetOrdersSummaryUseCase
import co.brivedex.imis.feature.orders.domain.usecase.GetOrdersUseCase
import co.brivedex.imis.feature.orders.presentation.OrderDetailViewModel
import co.brivedex.imis.feature.orders.presentation.OrdersViewModel
import co.brivedex.imis.feature.orders.ui.OrderDetailRoute
import co.brivedex.imis.feature.orders.ui.OrdersRoute
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class OrdersTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * Shares the graph's Retrofit and safe caller, so its requests go to the same stub server and
     * session as everything else built on the graph.
     */
    private val orders = DefaultOrderRepository(
        OrderNetworkModule.provideOrderApi(graph.retrofit),
        graph.safeApiCaller,
        ApiEnvelopeReader(NetworkErrorMapper(), graph.json),
        NetworkErrorMapper(),
    )

    @Before
    fun reset() {
        // Resetting first puts the seed back, so nothing changed by an earlier test leaks into
        // this one.
        control("POST", "/stub/reset")
        // The seed gives this user orders 1001 (registered) and 1002 (sent), 1003 (delivered) and 1004 (cancelled).
        val (access, refresh) = server.issueTokens("989121234567")
        // Blocking here makes sure the tokens are stored before any test composes a screen that
        // requests orders.
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    /**
     * Matches substrings, because order numbers and amounts sit inside longer text on the cards,
     * and it is true when at least one node matches.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun showOrders() = compose.setContent {
        // The view model is created inside setContent, with no-op navigation callbacks because
        // these tests stay on one screen.
        OrdersRoute(onOpenDetail = {}, onOpenTracking = {}, onBack = {}, viewModel = OrdersViewModel(GetOrdersUseCase(orders), GetOrdersSummaryUseCase(orders)))
    }

    private fun showOrder(id: Int) = compose.setContent {
        // Unlike the list route, the detail route is given a snackbar controller through
        // LocalImisSnackbar.
        val snackbar = rememberImisSnackbarController(remember { SnackbarHostState() })
        CompositionLocalProvider(LocalImisSnackbar provides snackbar) {
            val config = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
            OrderDetailRoute(id, onNavigateToTracking = {}, onBack = {}, viewModel = OrderDetailViewModel(GetOrderDetailUseCase(orders), ObserveAppConfigUseCase(config)))
        }
    }

    @Test
    fun eachTabListsOnlyItsStatusesWithItsTotals() {
        showOrders()
        // Loading is asynchronous, so the test waits for both the first order and the amount. 1001
        // and 1002 are the registered and sent orders of the default tab, and the delivered 1003
        // must be absent.
        awaitUntil { shown("#IM-1001") && shown(3_289_500L.toPersianNumberString()) }
        compose.onNodeWithText("#IM-1002").assertExists()
        compose.onNodeWithText(500_500L.toPersianNumberString(), substring = true).assertExists()
        compose.onNodeWithText("#IM-1003").assertDoesNotExist()

        // Switching to the previous tab should swap the list to the delivered and cancelled orders
        // 1003 and 1004 with their amounts.
        compose.onNodeWithText(context.getString(R.string.orders_tab_previous)).performClick()
        // Waiting for 1001 to vanish as well shows the list was replaced, not extended.
        awaitUntil { shown("#IM-1003") && shown("#IM-1004") && !shown("#IM-1001") }
        compose.onNodeWithText(1_462_960L.toPersianNumberString(), substring = true).assertExists()
        compose.onNodeWithText(174_000L.toPersianNumberString(), substring = true).assertExists()
    }

    @Test
    fun aSearchNarrowsTheList() {
        showOrders()
        awaitUntil { shown("#IM-1001") }
        // The search field is found by its placeholder text, and the typed term matches order 1002
        // but not 1001.
        compose.onNodeWithText(context.getString(R.string.orders_search_placeholder)).performTextInput("زعفران")
        // Waiting for 1001 to go first and then checking 1002 shows the search filtered the list
        // instead of emptying it.
        awaitUntil { !shown("#IM-1001") }
        compose.onNodeWithText("#IM-1002").assertExists()
    }

    @Test
    fun anOrdersDetailShowsItsItemsAndTotal() {
        // Order 1001 is seeded, so its item names and the amount 2,227,000 are expected on the
        // detail screen.
        showOrder(1001)
        awaitUntil { shown("برنج هاشمی ممتاز") }
        compose.onNodeWithText("چای سیاه ممتاز", substring = true).assertExists()
        compose.onNodeWithText(2_227_000L.toPersianNumberString(), substring = true).assertExists()
    }

    @Test
    fun anUnknownOrderShowsTheErrorAndRetry() {
        // No order 9999 is seeded, so the server's not-found message and the retry button are
        // expected.
        showOrder(9999)
        awaitUntil { shown("سفارش یافت نشد") }
        compose.onNodeWithText(context.getString(R.string.error_retry)).assertExists()
    }
}
