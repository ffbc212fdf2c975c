/*
 * Exercises favourites end to end: FavoritesRoute over a real FavoritesViewModel, and the bookmark
 * paging read directly. The @Before resets the server and signs in a user whose seed holds
 * bookmarks, so the calls are authorized. The view model gets its own catalog, cart and market
 * repositories, sharing the database and retrofit from AppGraph. UI checks use Compose waitUntil
 * with a 10 second limit. Paging checks read through PagedItems on a Main-dispatcher scope that is
 * cancelled, with the database closed, after each test.
 */
package co.brivedex.imis.feature.favorites

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.snackbar.rememberImisSnackbarController
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartSummaryUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.SetCartItemCountUseCase
import co.brivedex.imis.feature.catalog.data.di.CatalogNetworkModule
import co.brivedex.imis.feature.catalog.data.repository.DefaultCatalogRepository
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductForVariantsUseCase
import co.brivedex.imis.feature.favorites.data.di.FavoritesNetworkModule
import co.brivedex.imis.feature.favorites.data.repository.DefaultFavoritesRepository
import co.brivedex.imis.feature.favorites.domain.usecase.GetBookmarksUseCase
import co.brivedex.imis.feature.favorites.domain.usecase.ToggleBookmarkUseCase
import co.brivedex.imis.feature.favorites.presentation.FavoritesViewModel
import co.brivedex.imis.feature.favorites.ui.FavoritesRoute
import co.brivedex.imis.feature.markets.data.di.MarketNetworkModule
import co.brivedex.imis.feature.markets.data.repository.DefaultMarketRepository
import co.brivedex.imis.feature.markets.domain.usecase.GetFavoriteMarketsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.PagedItems
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.control
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    private val database = DatabaseModule.provideDatabase(context)
    private val reader = ApiEnvelopeReader(NetworkErrorMapper(), graph.json)
    private val favorites = DefaultFavoritesRepository(
        FavoritesNetworkModule.provideFavoritesApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper(),
    )
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        control("POST", "/stub/reset")
        // The seed gives this user the bookmarks 3, 7 and 10.
        val (access, refresh) = server.issueTokens("989351112233")
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    /**
     * Builds the view model from fresh repositories except favorites, which the tests also use to
     * read bookmarks back.
     */
    private fun favoritesViewModel(): FavoritesViewModel {
        val catalog = DefaultCatalogRepository(
            CatalogNetworkModule.provideCatalogApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper(),
        )
        val cart = DefaultCartRepository(
            DatabaseModule.provideCartItemDao(database), CartNetworkModule.provideCartApi(graph.retrofit), graph.safeApiCaller, graph.json,
        )
        val markets = DefaultMarketRepository(MarketNetworkModule.provideMarketApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper())
        return FavoritesViewModel(
            GetBookmarksUseCase(favorites),
            ToggleBookmarkUseCase(favorites),
            GetFavoriteMarketsUseCase(markets),
            ToggleFavoriteMarketUseCase(markets),
            GetProductForVariantsUseCase(catalog),
            ObserveCartSummaryUseCase(cart),
            SetCartItemCountUseCase(cart),
            DecrementCartItemUseCase(cart),
            RemoveFromCartUseCase(cart),
        )
    }

    /**
     * True when at least one node carries the text, so it can be polled without throwing while the
     * list is still loading.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aBookmarkedProductIsListedAndRemovingItRefreshesTheListWithoutIt() {
        val vm = favoritesViewModel()
        compose.setContent {
            // The route runs with LocalImisSnackbar provided, holding a controller over a
            // remembered SnackbarHostState.
            val snackbar = rememberImisSnackbarController(remember { SnackbarHostState() })
            CompositionLocalProvider(LocalImisSnackbar provides snackbar) {
                FavoritesRoute(onOpenProduct = {}, onOpenMarket = {}, onBack = {}, onOpenContacts = {}, model = vm)
            }
        }
        // Both the milk and the pistachio titles must be on screen before the removal begins.
        compose.waitUntil(10_000) { shown("شیر کم‌چرب ۱ لیتری") && shown("پسته اکبری") }

        // The first heart is the milk's (the list keeps the search order); removal is asked first.
        compose.onAllNodesWithContentDescription(context.getString(R.string.favorite_remove))[0].performClick()
        compose.onNodeWithText(context.getString(R.string.fav_remove_confirm_yes)).performClick()

        // Success is the milk's title gone and another product's title shown; the pistachio is
        // then checked separately as still listed.
        compose.waitUntil(10_000) { !shown("شیر کم‌چرب ۱ لیتری") && shown("دوغ گازدار ۱.۵ لیتری") }
        compose.onNodeWithText("پسته اکبری").assertExists()
        // Reading the bookmarks again confirms only 7 and 10 remain, in that order, so product 3
        // was removed on the server.
        val left = PagedItems(GetBookmarksUseCase(favorites)(), scope).loaded()
        assertEquals(listOf(7, 10), left.map { it.id })
    }

    @Test
    fun thePagesHoldNoRepeatedProduct() {
        // Ids 1 to 12 are toggled with false. The seeded 3, 7 and 10 must stay, since the expected
        // list below still holds them.
        runBlocking { (1..12).forEach { favorites.toggleBookmark(it, false) } }
        val bookmarks = PagedItems(GetBookmarksUseCase(favorites)(), scope)

        // One page first, of the same size as the pages after it; product 4 is out of stock and left out.
        assertEquals(10, bookmarks.loaded().size)
        // all() reads past the first page. The full list must equal 1 to 12 without 4, eleven ids
        // in ascending order, so an id repeated across the page boundary would make it longer and
        // fail.
        val all = bookmarks.all().map { it.id }
        assertEquals((1..12).filter { it != 4 }, all)
    }
}
