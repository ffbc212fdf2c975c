/*
 * Drives the catalog, categories and brands view models against the server through the real
 * repositories and network modules built from AppGraph. Each test starts from a server reset in
 * @Before, builds its view models, and polls their state or collected effects until the expected
 * values appear. One scope on Dispatchers.Main runs the paging and effect collectors. It is
 * cancelled after each test, and the database is closed then as well. No tokens are saved in this
 * class, so the catalog runs signed out.
 */
package co.brivedex.imis.feature.catalog

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.paging.LoadState
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.config.domain.SortOption
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.location.DeviceLocationProvider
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
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.domain.usecase.GetBrandsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetCategoriesUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductForVariantsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetSubCategoriesWithAttributesUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.ToggleProductBookmarkUseCase
import co.brivedex.imis.feature.catalog.presentation.BrandsUiEvent
import co.brivedex.imis.feature.catalog.presentation.BrandsViewModel
import co.brivedex.imis.feature.catalog.presentation.CatalogUiEffect
import co.brivedex.imis.feature.catalog.presentation.CatalogUiEvent
import co.brivedex.imis.feature.catalog.presentation.CatalogViewModel
import co.brivedex.imis.feature.catalog.presentation.CategoriesUiEffect
import co.brivedex.imis.feature.catalog.presentation.CategoriesViewModel
import co.brivedex.imis.feature.markets.data.di.MarketNetworkModule
import co.brivedex.imis.feature.markets.data.repository.DefaultMarketRepository
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.PagedItems
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.bodyText
import co.brivedex.imis.testing.control
import co.brivedex.imis.testing.idleFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    private val database = DatabaseModule.provideDatabase(context)
    private val reader = ApiEnvelopeReader(NetworkErrorMapper(), graph.json)
    private val api = CatalogNetworkModule.provideCatalogApi(graph.retrofit)
    private val repository = DefaultCatalogRepository(api, graph.safeApiCaller, reader, NetworkErrorMapper())
    /**
     * Every collector launched here, for effects and for PagedItems, lives in this scope, so
     * cancelling it in close stops them all.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Effects from every CatalogViewModel built by catalogViewModel are appended here in emission
     * order.
     */
    private val catalogEffects = mutableListOf<CatalogUiEffect>()
    private val config = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)

    @Before
    fun reset() {
        control("POST", "/stub/reset")
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    /**
     * Builds a CatalogViewModel over fresh cart and market repositories that share the database
     * and retrofit. It starts collecting the effect flow at once, before any event is sent.
     */
    private fun catalogViewModel(): CatalogViewModel {
        val cart = DefaultCartRepository(
            DatabaseModule.provideCartItemDao(database),
            CartNetworkModule.provideCartApi(graph.retrofit),
            graph.safeApiCaller,
            graph.json,
        )
        val markets = DefaultMarketRepository(MarketNetworkModule.provideMarketApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper())
        return CatalogViewModel(
            GetProductsUseCase(repository),
            GetCategoriesUseCase(repository),
            GetBrandsUseCase(repository),
            GetSubCategoriesWithAttributesUseCase(repository),
            ToggleProductBookmarkUseCase(repository),
            GetProductForVariantsUseCase(repository),
            graph.session,
            ObserveCartSummaryUseCase(cart),
            SetCartItemCountUseCase(cart),
            DecrementCartItemUseCase(cart),
            RemoveFromCartUseCase(cart),
            GetMarketsUseCase(markets),
            ToggleFavoriteMarketUseCase(markets),
            DeviceLocationProvider(context),
            ObserveAppConfigUseCase(config),
        ).also { vm -> scope.launch { vm.effect.collect { catalogEffects += it } } }
    }

    @Test
    fun aFilterAndASortChangeTheListedProducts() {
        val vm = catalogViewModel()
        val products = PagedItems(vm.products, scope)
        // The unfiltered first page holds 10 products.
        assertEquals(10, products.loaded().size)

        vm.onEvent(CatalogUiEvent.CategorySelected(1))
        // Category 1 narrows the list to six products: 1, 2, 5, 6, 7 and 12. They are compared as
        // a set because no sort has been chosen yet.
        awaitUntil { products.loaded().map { it.id }.toSet() == setOf(1, 2, 5, 6, 7, 12) }

        vm.onEvent(CatalogUiEvent.SortSelected(SortOption("ارزان‌ترین", "price", "ASC")))
        // Ascending price keeps the same six products, now ordered by finalPrice with product 12
        // first, so the category filter is still in force.
        awaitUntil { products.loaded().let { it.size == 6 && it == it.sortedBy { p -> p.finalPrice } && it.first().id == 12 } }

        vm.onEvent(CatalogUiEvent.PriceRangeChanged(100_000, 1_100_000))
        vm.onEvent(CatalogUiEvent.InStockToggled(true))
        // The price range and stock filter stack on top of category and sort. Of the six, only 2,
        // 6 and 5 pass, still in ascending price order, which is why a list rather than a set is
        // compared.
        awaitUntil { products.loaded().map { it.id } == listOf(2, 6, 5) }
    }

    @Test
    fun aTagFromTheNavArgsReachesTheRequest() {
        val vm = catalogViewModel()
        val products = PagedItems(vm.products, scope)
        // The expected result for tag 2 is products 5, 6, 11 and 12, which is only reached if the
        // tag goes into the product request.
        vm.onEvent(CatalogUiEvent.TagSelected(2))
        awaitUntil { products.loaded().map { it.id }.toSet() == setOf(5, 6, 11, 12) }
    }

    @Test
    fun aCategoryWithChildrenOpensTheNextLevelAndALeafItsCatalog() {
        val effects = mutableListOf<CategoriesUiEffect>()
        // An empty SavedStateHandle gives the root level of categories.
        val root = CategoriesViewModel(GetCategoriesUseCase(repository), ObserveAppConfigUseCase(config), SavedStateHandle())
        scope.launch { root.effect.collect { effects += it } }
        awaitUntil { root.state.value.categories.isNotEmpty() }
        // Category 1 has children, so the click must emit NavigateToSubCategory with its id and
        // title rather than open a catalog.
        root.onCategoryClick(root.state.value.categories.first { it.id == 1 })
        awaitUntil { effects.isNotEmpty() }
        assertEquals(CategoriesUiEffect.NavigateToSubCategory(1, "خواربار"), effects.last())

        // This view model reads categoryId and title from its SavedStateHandle, as navigation
        // arguments would supply them, and lists the four children of category 1.
        val level = CategoriesViewModel(
            GetCategoriesUseCase(repository),
            ObserveAppConfigUseCase(config),
            SavedStateHandle(mapOf("categoryId" to 1, "title" to "خواربار")),
        )
        scope.launch { level.effect.collect { effects += it } }
        awaitUntil { level.state.value.categories.size == 4 }
        val leaf: Category = level.state.value.categories.first { it.id == 11 }
        level.onCategoryClick(leaf)
        // Both view models append to the same effects list, so a size of 2 means the level emitted
        // exactly one effect after the root's.
        awaitUntil { effects.size == 2 }
        // Category 11 is a leaf, so its click yields NavigateToCatalog with its own id and title.
        // The cast fails the test if a different effect came.
        val open = effects.last() as CategoriesUiEffect.NavigateToCatalog
        assertEquals(11 to "برنج و غلات", open.categoryId to open.title)
    }

    @Test
    fun aBrandSearchNarrowsTheList() {
        // BrandsViewModel takes the catalog API directly, not the repository.
        val vm = BrandsViewModel(api, graph.safeApiCaller)
        // Ten brands load at first; the query then narrows them to the two matching titles.
        awaitUntil { vm.state.value.brands.size == 10 }
        vm.onEvent(BrandsUiEvent.QueryChanged("گل"))
        awaitUntil { vm.state.value.brands.map { it.title }.toSet() == setOf("گلستان", "گلرنگ") }
    }

    @Test
    fun anEarlierBrandSearchAnsweringLateLeavesTheLaterOnesList() {
        // This API sleeps 1500 ms only on requests whose body contains the first query, so the
        // first search answers after the second.
        val slowApi = CatalogNetworkModule.provideCatalogApi(graph.retrofitWith { if ("گل" in it.bodyText()) Thread.sleep(1500) })
        val vm = BrandsViewModel(slowApi, graph.safeApiCaller)
        awaitUntil { vm.state.value.brands.size == 10 }
        vm.onEvent(BrandsUiEvent.QueryChanged("گل"))
        // After 700 ms the second query is sent while the first answer is still about 800 ms away.
        idleFor(700)
        vm.onEvent(BrandsUiEvent.QueryChanged("لا"))
        awaitUntil { vm.state.value.brands.map { it.title } == listOf("لادن") }
        // Idling another 1500 ms covers the delayed first answer. The list must still hold the
        // later query's result, so a late response may not overwrite newer state.
        idleFor(1500)
        assertEquals(listOf("لادن"), vm.state.value.brands.map { it.title })
    }

    @Test
    fun theFavouriteToggleWithoutATokenAsksForLogin() {
        // No token has been saved, so toggling the favourite must emit NavigateToLogin.
        val vm = catalogViewModel()
        vm.onEvent(CatalogUiEvent.ToggleFavoriteClicked(1))
        awaitUntil { CatalogUiEffect.NavigateToLogin in catalogEffects }
    }

    @Test
    fun aFailingPageShowsItsError() {
        // The maintenance control is set before the view model exists, so the very first refresh
        // fails. Its LoadState.Error carries the server's message text.
        control("POST", "/stub/maintenance", """{"message": "سرور در دسترس نیست"}""")
        val vm = catalogViewModel()
        val products = PagedItems(vm.products, scope)
        awaitUntil { products.refresh is LoadState.Error }
        assertEquals("سرور در دسترس نیست", (products.refresh as LoadState.Error).error.message)
        control("DELETE", "/stub/maintenance")
    }
}
