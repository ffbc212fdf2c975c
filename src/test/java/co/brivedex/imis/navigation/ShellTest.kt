/*
 * Checks navigateFromDeepLinkUri and MainShellViewModel without an activity. Links run against a
 * bare NavHostController whose graph holds only the three routes they reach. The view model is
 * built from real repositories on an AppGraph aimed at the StubServer, after control calls have
 * set the server's config and the repository has fetched it.
 */
package co.brivedex.imis.navigation

import android.content.Context
import android.net.Uri
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shell's rules: how the two links are read, the map tab's need of a key, the login sheet's reopening. */
@RunWith(RobolectricTestRunner::class)
class ShellTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The current destination's route and the named arguments as the result routes receive them. */
    private fun NavHostController.at(vararg names: String): Pair<String?, List<String?>> = currentBackStackEntry!!.let { entry ->
        entry.destination.route to names.map { entry.arguments?.getString(it) }
    }

    @Test
    fun linksCountOnlyOneAsSuccessAndReadTheirOrders() {
        // ComposeNavigator has to be added before the graph is set, because composable
        // destinations need it.
        val nav = NavHostController(context).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "home") {
                composable("home") {}
                composable("payment/result?orderIds={orderIds}&status={status}") {}
                composable("wallet/result?success={success}&message={message}") {}
            }
        }
        // order_ids wins over order_id; what is not a number is dropped; only "1" is success.
        navigateFromDeepLinkUri(nav, Uri.parse("imis://payment-result?success=true&order_ids=12,%20x,7&order_id=3"))
        // Worked trace: order_ids "12, x,7" splits into 12, x and 7. The x is dropped, leaving
        // "12,7", and success=true is not "1", so the status is failed.
        assertEquals("payment/result?orderIds={orderIds}&status={status}" to listOf("12,7", "failed"), nav.at("orderIds", "status"))
        navigateFromDeepLinkUri(nav, Uri.parse("imis://payment-result?success=1&order_id=3"))
        // Without order_ids, the single order_id is used, and success=1 gives the status success.
        assertEquals(listOf("3", "success"), nav.at("orderIds", "status").second)
        navigateFromDeepLinkUri(nav, Uri.parse("imis://wallet-result?success=0"))
        // A wallet link passes success through as given and, with no message, gives an empty
        // message.
        assertEquals("wallet/result?success={success}&message={message}" to listOf("0", ""), nav.at("success", "message"))
        // An unknown host does nothing.
        navigateFromDeepLinkUri(nav, Uri.parse("imis://lottery?success=1"))
        // The arguments still match the earlier wallet result, which shows the unknown host left
        // the back stack as it was.
        assertEquals(listOf("0", ""), nav.at("success", "message").second)
    }

    @Test
    fun theMapTabNeedsAKeyAndEveryLoginRequestReopensTheSheet() {
        // Resets the server, then replaces its config with three tabs, the last one disabled.
        control("POST", "/stub/reset")
        control("POST", "/stub/config", """{"bottom_tabs": [{"route": "home", "type": "home", "title": "خانه", "enabled": true},
            {"route": "markets/location", "type": "map", "title": "نقشه", "enabled": true},
            {"route": "profile", "type": "profile", "title": "پروفایل", "enabled": false}]}""")
        val graph = AppGraph(context)
        val config = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
        // The repository must hold the fetched config before any view model observes it.
        runBlocking { config.refresh() }
        val database = DatabaseModule.provideDatabase(context)
        val cart = DefaultCartRepository(
            DatabaseModule.provideCartItemDao(database), CartNetworkModule.provideCartApi(graph.retrofit), graph.safeApiCaller, graph.json,
        )
        val scope = CoroutineScope(Dispatchers.Main)
        // Each call builds a fresh view model with the given key, all sharing the graph's session
        // coordinator.
        fun shell(key: String) = MainShellViewModel(ObserveAppConfigUseCase(config), ObserveCartCountUseCase(cart), graph.sessionCoordinator, key)
        fun tabs(key: String): List<String> {
            var types = emptyList<String>()
            // The collector runs on the main dispatcher, which only makes progress while
            // awaitUntil idles the main looper.
            scope.launch { shell(key).bottomTabs.collect { tabs -> types = tabs.map { it.type } } }
            awaitUntil { types.isNotEmpty() }
            return types
        }

        assertEquals(listOf("home", "map"), tabs("key"))
        // A blank key hides the map tab, so a key of only whitespace counts as none. The disabled
        // profile tab never shows, with or without a key.
        assertEquals(listOf("home"), tabs(" "))
        val vm = shell("key")
        runBlocking { graph.sessionCoordinator.onUnauthorized() }
        awaitUntil { vm.showLoginSheet.value }
        vm.dismissLoginSheet()
        assertFalse(vm.showLoginSheet.value)
        // A second unauthorized signal after dismissal must reopen the sheet rather than be
        // treated as a repeat.
        runBlocking { graph.sessionCoordinator.onUnauthorized() }
        awaitUntil { vm.showLoginSheet.value }
        scope.cancel()
    }
}
