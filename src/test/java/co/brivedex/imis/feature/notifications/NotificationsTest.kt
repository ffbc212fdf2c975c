/*
 * Tests notifications against the local server: the view model's paged list, opening one
 * notification and marking all read, the helpers that turn a route and id into a destination, and
 * the messaging service posting a notification whose intent is then followed. Each test starts
 * from reset server data with a freshly signed-in user. viewModel launches a collector in scope
 * that appends every effect to effects, and readOnServer reads the read flags straight from the
 * API so the server side can be checked apart from the view model. navController builds a bare
 * graph holding only the destinations the helpers aim at.
 */
package co.brivedex.imis.feature.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.notifications.ImisMessagingService
import co.brivedex.imis.feature.notifications.data.di.NotificationsNetworkModule
import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi
import co.brivedex.imis.feature.notifications.data.repository.DefaultNotificationsRepository
import co.brivedex.imis.feature.notifications.domain.usecase.GetNotificationsUseCase
import co.brivedex.imis.feature.notifications.domain.usecase.MarkAllNotificationsReadUseCase
import co.brivedex.imis.feature.notifications.domain.usecase.MarkNotificationsReadUseCase
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiEffect
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiEvent
import co.brivedex.imis.feature.notifications.presentation.NotificationsViewModel
import co.brivedex.imis.navigation.navigateFromNotificationIntent
import co.brivedex.imis.navigation.navigateFromNotificationRoute
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.PagedItems
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    private val api = NotificationsNetworkModule.provideNotificationsApi(graph.retrofit)
    /**
     * The default repository over the shared API; repositoryOver lets a test pass an API built
     * with its own request hook.
     */
    private val repository = repositoryOver(api)

    private fun repositoryOver(api: NotificationsApi) = DefaultNotificationsRepository(
        api, graph.safeApiCaller, ApiEnvelopeReader(NetworkErrorMapper(), graph.json), NetworkErrorMapper(),
    )
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * JUnit makes a new instance per test, so this list starts empty in each one.
     */
    private val effects = mutableListOf<NotificationsUiEffect>()

    @Before
    fun reset() {
        control("POST", "/stub/reset")
        val (access, refresh) = server.issueTokens("989121234567")
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    @After
    fun close() = scope.cancel()

    private fun viewModel(repository: DefaultNotificationsRepository = this.repository) = NotificationsViewModel(
        GetNotificationsUseCase(repository),
        MarkAllNotificationsReadUseCase(repository),
        MarkNotificationsReadUseCase(repository),
    ).also { vm -> scope.launch { vm.effect.collect { effects += it } } }

    /** The ids the stand-in holds read for the signed-in user. */
    private fun readOnServer(): List<Int> = runBlocking { api.getNotifications() }.body()!!.results!!
        .notifications!!.filter { it.isRead == true }.map { it.id }

    /** A controller over the destinations the graphs register, as MainShell's NavHost holds them. */
    private fun navController() = NavHostController(context).apply {
        // composable destinations are created by the ComposeNavigator, so it must be registered
        // before the graph is built.
        navigatorProvider.addNavigator(ComposeNavigator())
        // Starting at home gives the back stack an entry before any navigation call.
        graph = createGraph(startDestination = "home") {
            composable("home") {}
            composable("orders") {}
            composable("blog") {}
            composable("cart") {}
            composable("product/{productId}", listOf(navArgument("productId") { type = NavType.IntType })) {}
            composable("market/{marketId}", listOf(navArgument("marketId") { type = NavType.IntType })) {}
            composable("order/{orderId}", listOf(navArgument("orderId") { type = NavType.IntType })) {}
            composable("blog/post/{postId}", listOf(navArgument("postId") { type = NavType.IntType })) {}
        }
    }

    /** The current destination's route and its id argument, if it has one. */
    private fun NavHostController.at(): Pair<String?, Int?> = currentBackStackEntry!!.let { entry ->
        entry.destination.route to entry.destination.arguments.keys.firstOrNull()?.let { entry.arguments?.getInt(it) }
    }

    @Test
    fun theListShowsUnreadOnesAndOpeningOneMarksItReadOnTheStandIn() {
        val vm = viewModel()
        // Four notifications come newest id first; only 4 is read on the server, so 3, 2 and 1
        // start unread.
        val items = PagedItems(vm.notifications, scope).loaded()
        assertEquals(listOf(4, 3, 2, 1), items.map { it.id })
        assertEquals(listOf(3, 2, 1), items.filterNot { vm.state.value.isNotificationRead(it) }.map { it.id })

        val market = items.first { it.id == 3 }
        // Opening 3 selects it and marks it read locally at once; the server's read list then
        // grows from 4 to 4 and 3.
        vm.onEvent(NotificationsUiEvent.NotificationClicked(market))
        assertEquals(market, vm.state.value.selectedNotification)
        assertTrue(vm.state.value.isNotificationRead(market))
        awaitUntil { readOnServer() == listOf(4, 3) }

        // Following the link emits Navigate built from notification 3's route and routeId, and
        // closes the detail.
        vm.onEvent(NotificationsUiEvent.OpenSelectedNotificationLink)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(listOf(NotificationsUiEffect.Navigate("market", 3)), effects)
        assertEquals(null, vm.state.value.selectedNotification)
    }

    @Test
    fun markAllReadEmptiesTheUnreadCount() {
        val config = RefreshAppConfigUseCase(
            AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json),
        )
        // The cast throws if the refresh failed, so a failed call cannot be mistaken for a count.
        fun unreadCount() = (runBlocking { config() } as AppResult.Success).data.unreadNotificationsCount
        // 3 matches the three unread notifications seeded for this user.
        assertEquals(3, unreadCount())

        val vm = viewModel()
        vm.onEvent(NotificationsUiEvent.ConfirmMarkAllRead)
        // The flag is already set when the event returns, before the server replies.
        assertTrue(vm.state.value.isMarkingAllRead)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(listOf(NotificationsUiEffect.RefreshNotifications), effects)
        assertEquals(false, vm.state.value.isMarkingAllRead)
        // After the call the server reports no unread notifications, and reloaded pages show every
        // item read.
        assertEquals(0, unreadCount())
        assertTrue(PagedItems(vm.notifications, scope).loaded().all { it.isRead })
    }

    @Test
    fun aFailedMarkAllLeavesTheUnreadOnesUnreadAndKeepsTheOneOpened() {
        var offline = false
        // The hook throws on every request once offline is set, so the mark-all call fails.
        val vm = viewModel(repositoryOver(NotificationsNetworkModule.provideNotificationsApi(graph.retrofitWith { if (offline) throw IOException("offline") })))
        val items = PagedItems(vm.notifications, scope).loaded()
        vm.onEvent(NotificationsUiEvent.NotificationClicked(items.first { it.id == 3 }))
        // Opening 3 happens while online, so it is read on the server before the failure.
        awaitUntil { readOnServer() == listOf(4, 3) }
        offline = true
        vm.onEvent(NotificationsUiEvent.ConfirmMarkAllRead)
        awaitUntil { effects.any { it is NotificationsUiEffect.ShowError } }
        // After the failure 2 and 1 stay unread, while 3 stays read and 4 was read already.
        assertEquals(listOf(2, 1), items.filterNot { vm.state.value.isNotificationRead(it) }.map { it.id })
    }

    @Test
    fun aNotificationsRouteAndIdLeadToTheRightDestination() {
        val nav = navController()
        // product and blog carry an id into their destinations, with blog leading to blog/post;
        // order without an id goes to the orders list, and cart to the cart.
        navigateFromNotificationRoute(nav, "product", 5)
        assertEquals("product/{productId}" to 5, nav.at())
        navigateFromNotificationRoute(nav, "blog", 2)
        assertEquals("blog/post/{postId}" to 2, nav.at())
        navigateFromNotificationRoute(nav, "order", null)
        assertEquals("orders" to null, nav.at())
        navigateFromNotificationRoute(nav, "cart", null)
        assertEquals("cart" to null, nav.at())
        // An entity route without its id, or a route the graph lacks, stays where it is.
        navigateFromNotificationRoute(nav, "market", null)
        navigateFromNotificationRoute(nav, "lottery", 1)
        assertEquals("cart" to null, nav.at())
    }

    @Test
    fun anIntentCarryingATargetOpensIt() {
        // create runs the service's onCreate, so it is ready to handle messages.
        val service = Robolectric.buildService(ImisMessagingService::class.java).create().get()
        // The data payload carries the title, the route and the id as strings.
        service.onMessageReceived(
            RemoteMessage.Builder("imis@fcm.googleapis.com")
                .setMessageId("m-1")
                .addData("title", "تخفیف ویژهٔ زعفران")
                .addData("route", "product")
                .addData("id", "5")
                .build(),
        )
        // single fails unless exactly one notification was posted.
        val posted = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("تخفیف ویژهٔ زعفران", shadowOf(posted).contentTitle)
        // The pending intent's saved intent is what a tap on the notification would deliver.
        val intent = shadowOf(posted.contentIntent).savedIntent

        val nav = navController()
        // The intent alone carries the target: it leads to product 5, as the message data named.
        navigateFromNotificationIntent(nav, intent)
        assertEquals("product/{productId}" to 5, nav.at())
    }
}
