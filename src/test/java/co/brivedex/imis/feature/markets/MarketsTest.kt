/*
 * Exercises the markets feature against the local server: the list and map view models order and
 * filter markets by location and group, the comment view models send, list and page comments, and
 * the detail route adds a product to a cart kept in the database. Most tests share one
 * DefaultMarketRepository over the AppGraph; one builds its own API through retrofitWith, whose
 * lambda sees each outgoing request so it can record its page, delay one market's replies or make
 * calls fail. Server data is reset before every test, but tokens are saved only when a test calls
 * signIn, so the others run signed out. Effects are gathered by collected, whose collectors live
 * in scope until close cancels it.
 */
package co.brivedex.imis.feature.markets

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.location.DeviceLocationProvider
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.di.NetworkModule
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.snackbar.rememberImisSnackbarController
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.usecase.AddToCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.markets.data.di.MarketNetworkModule
import co.brivedex.imis.feature.markets.data.repository.DefaultMarketRepository
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketDetailUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketGroupsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketProductsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsForMapUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleMarketProductBookmarkUseCase
import co.brivedex.imis.feature.markets.presentation.MarketCommentsUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketCommentsViewModel
import co.brivedex.imis.feature.markets.presentation.MarketDetailViewModel
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentViewModel
import co.brivedex.imis.feature.markets.presentation.MarketsLocationUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketsLocationUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketsLocationViewModel
import co.brivedex.imis.feature.markets.presentation.MarketsUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketsViewModel
import co.brivedex.imis.feature.markets.ui.MarketDetailRoute
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.PagedItems
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.bodyText
import co.brivedex.imis.testing.control
import co.brivedex.imis.testing.idleFor
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MarketsTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    private val database = DatabaseModule.provideDatabase(context)
    private val markets = DefaultMarketRepository(
        MarketNetworkModule.provideMarketApi(graph.retrofit), graph.safeApiCaller,
        ApiEnvelopeReader(NetworkErrorMapper(), graph.json), NetworkErrorMapper(),
    )
    /**
     * The list and map view models take this provider; the first test supplies its own coordinates
     * through LocationUpdated.
     */
    private val location = DeviceLocationProvider(context)
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        control("POST", "/stub/reset")
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    private fun signIn() {
        val (access, refresh) = server.issueTokens("989351112233")
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    /**
     * Returns the list at once and fills it from a coroutine in scope, so callers must poll it
     * with awaitUntil rather than read it straight away.
     */
    private fun <T> collected(flow: Flow<T>): List<T> = mutableListOf<T>().also { list -> scope.launch { flow.collect { list += it } } }

    @Test
    fun marketsComeNearestFirstAndAGroupNarrowsThem() {
        val vm = MarketsViewModel(GetMarketsUseCase(markets), GetMarketGroupsUseCase(markets), ToggleFavoriteMarketUseCase(markets), location)
        // In Isfahan: its branch, then Tehran's centre, then Tajrish further north.
        vm.onEvent(MarketsUiEvent.LocationUpdated(32.65, 51.67))
        // PagedItems loads the paged flow in scope; comparing ids in order checks the sort, not
        // just which markets appear.
        assertEquals(listOf(2, 1, 3), PagedItems(vm.markets, scope).loaded().map { it.id })

        // Groups load separately from the markets, so the test waits for them before toggling one.
        awaitUntil { vm.state.value.groups.isNotEmpty() }
        // Drinks (group 3) are sold only in Isfahan.
        vm.onEvent(MarketsUiEvent.GroupToggled(3))
        // A fresh PagedItems reads the list again after the toggle.
        assertEquals(listOf(2), PagedItems(vm.markets, scope).loaded().map { it.id })
    }

    @Test
    fun theCarouselPansTheMapAndAFailedFavoriteToggleReverts() {
        val vm = MarketsLocationViewModel(GetMarketsForMapUseCase(markets), GetMarketGroupsUseCase(markets), ToggleFavoriteMarketUseCase(markets), location)
        val effects = collected(vm.effect)
        // Once the markets have loaded one effect is emitted, so the carousel's effect will be the
        // second in the list.
        awaitUntil { !vm.state.value.isLoadingMarkets && effects.isNotEmpty() }
        val second = vm.state.value.markets[1]

        // Scrolling the carousel to index 1 should pan the map to that market, carrying its id and
        // coordinates.
        vm.onEvent(MarketsLocationUiEvent.CarouselScrolled(1))
        awaitUntil { effects.size == 2 }
        val pan = effects[1] as MarketsLocationUiEffect.PanMap
        assertEquals(Triple(second.id, second.lat, second.lng), Triple(pan.marketId, pan.lat, pan.lng))

        // Signed out, the server refuses the toggle and the heart goes back.
        vm.onEvent(MarketsLocationUiEvent.ToggleFavorite(second.id))
        awaitUntil { effects.any { it is MarketsLocationUiEffect.ShowError } }
        // Read only after ShowError, by which time the optimistic flip has been undone.
        assertFalse(vm.state.value.markets[1].isFavorite)
    }

    @Test
    fun aSentCommentIsListedBackAndABlankOneIsRefused() {
        // Sending a comment needs a signed-in user.
        signIn()
        val send = MarketSendCommentViewModel(markets)
        val effects = collected(send.effect)
        // A comment of spaces only counts as blank, so submitting it yields ShowError as the first
        // effect.
        send.onEvent(MarketSendCommentUiEvent.CommentChanged("   "))
        send.onEvent(MarketSendCommentUiEvent.Submit(1))
        awaitUntil { effects.isNotEmpty() }
        assertTrue(effects[0] is MarketSendCommentUiEffect.ShowError)

        send.onEvent(MarketSendCommentUiEvent.TitleChanged("خوب"))
        send.onEvent(MarketSendCommentUiEvent.CommentChanged("بسته‌بندی عالی"))
        // With a title and text the submit to market 1 succeeds, giving SubmitSuccess as the
        // second effect.
        send.onEvent(MarketSendCommentUiEvent.Submit(1))
        awaitUntil { effects.size == 2 }
        assertEquals(MarketSendCommentUiEffect.SubmitSuccess, effects[1])

        // A separate view model reads the comments back; 3 is the two comments market 1 has after
        // a reset plus the one just sent, which is listed first.
        val comments = MarketCommentsViewModel(markets)
        comments.onEvent(MarketCommentsUiEvent.Load(1))
        awaitUntil { !comments.state.value.isLoading }
        assertEquals(listOf("بسته‌بندی عالی", 3), comments.state.value.let { listOf(it.comments[0].comment, it.comments.size) })
        // The next page is empty, so paging ends.
        comments.onEvent(MarketCommentsUiEvent.LoadMore)
        awaitUntil { !comments.state.value.isLoadingMore }
        assertFalse(comments.state.value.hasNextPage)
    }

    @Test
    fun aLateReplyForTheLastMarketIsDroppedAndAFailedPageIsAskedForAgain() {
        // Flags read by the request hook, toggled by the test between steps.
        var holdMarket1 = true
        var failAll = false
        // The hook appends from the HTTP call's thread while the test reads it, hence a
        // copy-on-write list.
        val asked = CopyOnWriteArrayList<Int>()
        val api = MarketNetworkModule.provideMarketApi(graph.retrofitWith {
            // Every request on this API is a comments call whose JSON body carries a page number;
            // find returns null and !! throws if one does not.
            asked += Regex("\"page\":(\\d+)").find(it.bodyText())!!.groupValues[1].toInt()
            // Only market 1's replies are held back, so market 2's reply comes back first.
            if (holdMarket1 && it.url.encodedPath.endsWith("/markets/1/comments")) Thread.sleep(1500)
            if (failAll) throw IOException("offline")
        })
        val comments = MarketCommentsViewModel(
            DefaultMarketRepository(api, graph.safeApiCaller, ApiEnvelopeReader(NetworkErrorMapper(), graph.json), NetworkErrorMapper()),
        )
        // Both loads start at once; idleFor(2000) outlasts the 1500 ms hold, so market 1's two
        // comments have arrived by the check and an empty list shows they were dropped in favour
        // of market 2, the market asked last.
        comments.onEvent(MarketCommentsUiEvent.Load(1))
        comments.onEvent(MarketCommentsUiEvent.Load(2))
        idleFor(2000)
        assertEquals(0, comments.state.value.comments.size)

        holdMarket1 = false
        // Without the hold, market 1 loads its two comments.
        comments.onEvent(MarketCommentsUiEvent.Load(1))
        awaitUntil { comments.state.value.comments.size == 2 }
        // The hook records the page before it throws, so the failed request for page 2 still
        // appears in asked.
        failAll = true
        comments.onEvent(MarketCommentsUiEvent.LoadMore)
        awaitUntil { !comments.state.value.isLoadingMore }
        failAll = false
        // The retry asks for page 2 again rather than 3, so the last two recorded pages are 2 and
        // 2.
        comments.onEvent(MarketCommentsUiEvent.LoadMore)
        awaitUntil { !comments.state.value.isLoadingMore }
        assertEquals(listOf(2, 2), asked.takeLast(2))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun addingAProductToTheCartFromTheDetailCountsItInTheBadge() {
        // The cart lives in the test database, which close shuts after the test.
        val cart = DefaultCartRepository(
            DatabaseModule.provideCartItemDao(database), CartNetworkModule.provideCartApi(graph.retrofit), graph.safeApiCaller, graph.json,
        )
        // The view model is built by hand and handed to the route so the test can read its state
        // directly.
        val vm = MarketDetailViewModel(
            context, GetMarketDetailUseCase(markets), ToggleFavoriteMarketUseCase(markets), ToggleMarketProductBookmarkUseCase(markets),
            GetMarketProductsUseCase(markets), ObserveCartCountUseCase(cart), ObserveCartItemsUseCase(cart), AddToCartUseCase(cart),
            DecrementCartItemUseCase(cart), RemoveFromCartUseCase(cart), NetworkModule.provideNetworkConfig(context),
        )
        compose.setContent {
            val snackbar = rememberImisSnackbarController(remember { SnackbarHostState() })
            CompositionLocalProvider(LocalImisSnackbar provides snackbar) {
                // Market 1 with no-op callbacks for every navigation action.
                MarketDetailRoute(1, "", {}, {}, {}, {}, {}, {}, {}, viewModel = vm)
            }
        }
        // Add buttons are found by their accessibility description, not by text.
        val add = context.getString(R.string.a11y_home_add_to_cart)
        // The products list may still be replaced by a reload, so the tap is tried until it lands.
        compose.waitUntil(20_000) { runCatching { compose.onAllNodesWithContentDescription(add)[0].performClick() }.isSuccess }
        // The count and the per-product counts come from two cart flows, each in its own time.
        awaitUntil { vm.state.value.cartCount == 1 && vm.state.value.productCartCounts.isNotEmpty() }
        // single throws if more than one product has a count, so exactly one product holds exactly
        // one unit.
        assertEquals(1, vm.state.value.productCartCounts.values.single())
    }
}
