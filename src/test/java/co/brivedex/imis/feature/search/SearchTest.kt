/*
 * Runs SearchViewModel against the stub server with real catalog, cart and market repositories, a
 * Room database for cart lines and config served by the stub. Products are observed through
 * PagedItems on the test scope, and effects go into a list collected on the same main-thread
 * scope. The tests cover the minimum query length and the debounce, cart counts including the
 * variety sheet, and the markets tab's error and retry. After each test maintenance is switched
 * off, collectors are cancelled and the database is closed.
 */
package co.brivedex.imis.feature.search

import android.content.Context
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartSummaryUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.SetCartItemCountUseCase
import co.brivedex.imis.feature.catalog.data.di.CatalogNetworkModule
import co.brivedex.imis.feature.catalog.data.repository.DefaultCatalogRepository
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductForVariantsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.ToggleProductBookmarkUseCase
import co.brivedex.imis.feature.catalog.ui.packedVarietyId
import co.brivedex.imis.feature.markets.data.di.MarketNetworkModule
import co.brivedex.imis.feature.markets.data.repository.DefaultMarketRepository
import co.brivedex.imis.feature.markets.domain.usecase.SearchMarketsUseCase
import co.brivedex.imis.feature.search.presentation.SearchUiEffect
import co.brivedex.imis.feature.search.presentation.SearchUiEvent
import co.brivedex.imis.feature.search.presentation.SearchViewModel
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.PagedItems
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * One database per test class instance; the DAO inside the view model and the cart assertion
     * read the same instance, and close closes it.
     */
    private val database = DatabaseModule.provideDatabase(context)
    private val reader = ApiEnvelopeReader(NetworkErrorMapper(), graph.json)
    /**
     * This config repository is shared with every view model built in the test, so config
     * refreshed before searchViewModel is what the new view model observes.
     */
    private val config = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
    private val scope = CoroutineScope(Dispatchers.Main)
    private val effects = mutableListOf<SearchUiEffect>()

    @Before
    fun reset() {
        control("POST", "/stub/reset")
    }

    @After
    fun close() {
        // Maintenance is switched off here as well, so a test that fails while it is on does not
        // leave the stub refusing later requests.
        control("DELETE", "/stub/maintenance")
        scope.cancel()
        database.close()
    }

    /**
     * Each call wires a new view model from new repositories over the shared retrofit, session,
     * database and config, and starts collecting its effects.
     */
    private fun searchViewModel(): SearchViewModel {
        val catalog = DefaultCatalogRepository(
            CatalogNetworkModule.provideCatalogApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper(),
        )
        val cart = DefaultCartRepository(
            DatabaseModule.provideCartItemDao(database),
            CartNetworkModule.provideCartApi(graph.retrofit),
            graph.safeApiCaller,
            graph.json,
        )
        val markets = DefaultMarketRepository(MarketNetworkModule.provideMarketApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper())
        return SearchViewModel(
            GetProductsUseCase(catalog),
            SearchMarketsUseCase(markets),
            ToggleProductBookmarkUseCase(catalog),
            GetProductForVariantsUseCase(catalog),
            graph.session,
            ObserveCartSummaryUseCase(cart),
            SetCartItemCountUseCase(cart),
            DecrementCartItemUseCase(cart),
            RemoveFromCartUseCase(cart),
            ObserveAppConfigUseCase(config),
        ).also { vm -> scope.launch { vm.effect.collect { effects += it } } }
    }

    /** Runs the main looper past the 300 ms debounce. */
    private fun pastDebounce() {
        // The deadline uses uptimeMillis, the clock the main looper schedules by, and leaves 100
        // ms to spare beyond the debounce.
        val until = SystemClock.uptimeMillis() + 400
        awaitUntil { SystemClock.uptimeMillis() >= until }
    }

    @Test
    fun aTwoLetterQueryMakesNoCallAndALongerOneListsMatchingProducts() {
        val vm = searchViewModel()
        // PagedItems collects products on the test scope and exposes the refresh state and the
        // loaded items that the assertions read.
        val products = PagedItems(vm.products, scope)
        vm.onEvent(SearchUiEvent.QueryChanged("شی"))
        pastDebounce()
        // "شی" would match two products; an empty page without load states means nothing was requested.
        assertNull(products.refresh)

        vm.onEvent(SearchUiEvent.QueryChanged("شیر"))
        // Three letters pass the length rule, and the matching products must arrive as ids 3 and
        // 10 in that order.
        awaitUntil { products.loaded().map { it.id } == listOf(3, 10) }
    }

    @Test
    fun addingAResultToTheCartUpdatesItsCount() {
        val vm = searchViewModel()
        val products = PagedItems(vm.products, scope)
        vm.onEvent(SearchUiEvent.QueryChanged("شیر"))
        awaitUntil { products.loaded().isNotEmpty() }
        val milk = products.loaded().first { it.id == 3 }
        // The first add sets productCartCounts to 1 for id 3 and the increment raises it to 2;
        // each step waits on state because the cart update does not finish synchronously.
        vm.onEvent(SearchUiEvent.AddToCartClicked(milk))
        awaitUntil { vm.state.value.productCartCounts[3] == 1 }
        vm.onEvent(SearchUiEvent.IncrementProductInCart(milk))
        awaitUntil { vm.state.value.productCartCounts[3] == 2 }

        // A product with varieties opens the sheet; its chosen variety goes to the cart, then to login without a token.
        vm.onEvent(SearchUiEvent.QueryChanged("پسته"))
        awaitUntil { products.loaded().map { it.id } == listOf(7) }
        // Adding product 7 opens variantDialogProduct instead of adding to the cart at once; the
        // choice is encoded with packedVarietyId from the first attribute's id and index 0.
        vm.onEvent(SearchUiEvent.AddToCartClicked(products.loaded().single()))
        awaitUntil { vm.state.value.variantDialogProduct?.id == 7 }
        val variety = vm.state.value.variantDialogProduct!!.varietyAttributes.first()
        vm.onEvent(SearchUiEvent.VariantSelected(packedVarietyId(variety.attributeId, 0)))
        vm.onEvent(SearchUiEvent.ProceedToCheckoutClicked)
        // The sheet must be closed after proceeding.
        awaitUntil { SearchUiEffect.NavigateToLogin in effects }
        assertEquals(null, vm.state.value.variantDialogProduct)
        // The cart table is read through a new DAO on the same database; comparing as a set
        // ignores line order, expecting product 3 with count 2 and product 7 with count 1.
        val lines = runBlocking { DatabaseModule.provideCartItemDao(database).getAll() }
        assertEquals(setOf(3 to 2, 7 to 1), lines.map { it.productId to it.count }.toSet())
    }

    @Test
    fun theMarketTabListsMatchingMarketsAndRetriesAfterAnError() {
        // multi_market mode is posted to the stub and pulled into the shared config before the
        // view model exists, and the test then waits for showMarketTab to become true.
        control("POST", "/stub/config", """{"app_mode": "multi_market"}""")
        runBlocking { config.refresh() }
        val vm = searchViewModel()
        awaitUntil { vm.state.value.showMarketTab }
        vm.onEvent(SearchUiEvent.QueryChanged("شعبه"))
        // The query is settled before maintenance starts, so the markets request made when the tab
        // is selected is the one that fails.
        pastDebounce()

        control("POST", "/stub/maintenance", """{"message": "سرور در دسترس نیست"}""")
        vm.onEvent(SearchUiEvent.TabSelected(1))
        // The maintenance message must come through unchanged as marketsError.
        awaitUntil { vm.state.value.marketsError == "سرور در دسترس نیست" }

        control("DELETE", "/stub/maintenance")
        // After maintenance ends, retry must load markets 2 and 3 and clear the error.
        vm.onEvent(SearchUiEvent.RetryMarkets)
        awaitUntil { vm.state.value.markets.map { it.id } == listOf(2, 3) }
        assertEquals(null, vm.state.value.marketsError)
    }
}
