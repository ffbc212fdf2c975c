/*
 * Drives the home feature end to end against a local server: each test builds the real
 * repositories, use cases and view models over the shared AppGraph's Retrofit, safe API caller,
 * data store and session, plus a database from DatabaseModule. The @Before resets the server data
 * and stores freshly issued tokens, so every request made here is signed in. The first two tests
 * render HomeScreen from the view model's state and send events straight to onEvent, then wait
 * either on state with awaitUntil or on rendered text with compose.waitUntil. The third renders
 * the club scanner route inside a Scaffold whose snackbar host is also supplied through
 * LocalImisSnackbar. The @After cancels the effect-collecting scope and closes the database.
 */
package co.brivedex.imis.feature.home

import android.content.Context
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.di.NetworkModule
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.snackbar.rememberImisSnackbarController
import co.brivedex.imis.core.ui.util.toPersianNumberString
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartSummaryUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.SetCartItemCountUseCase
import co.brivedex.imis.feature.catalog.data.di.CatalogNetworkModule
import co.brivedex.imis.feature.catalog.data.repository.DefaultCatalogRepository
import co.brivedex.imis.feature.catalog.domain.usecase.ToggleProductBookmarkUseCase
import co.brivedex.imis.feature.home.data.di.HomeNetworkModule
import co.brivedex.imis.feature.home.data.repository.DefaultClubRepository
import co.brivedex.imis.feature.home.data.repository.DefaultHomeRepository
import co.brivedex.imis.feature.home.domain.model.RichHomeSection
import co.brivedex.imis.feature.home.domain.usecase.ObserveHomeSectionsUseCase
import co.brivedex.imis.feature.home.domain.usecase.RefreshHomePageUseCase
import co.brivedex.imis.feature.home.presentation.ClubBarcodeScannerViewModel
import co.brivedex.imis.feature.home.presentation.HomeUiEffect
import co.brivedex.imis.feature.home.presentation.HomeUiEvent
import co.brivedex.imis.feature.home.presentation.HomeViewModel
import co.brivedex.imis.feature.home.ui.HomeScreen
import co.brivedex.imis.feature.home.ui.club.ClubBarcodeScannerRoute
import co.brivedex.imis.feature.profile.data.di.ProfileModule
import co.brivedex.imis.feature.profile.data.repository.DefaultProfileRepository
import co.brivedex.imis.feature.profile.domain.usecase.GetProfileUseCase
import co.brivedex.imis.testing.AppGraph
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric gives the Compose rule and the application context a JVM-hosted Android runtime, and
 * ServerBackedTest supplies the server used to issue tokens.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One graph is shared by every repository built here, so the tokens saved in signIn reach all
     * of their requests through its session.
     */
    private val graph = AppGraph(context)
    private val database = DatabaseModule.provideDatabase(context)
    private val homeApi = HomeNetworkModule.provideHomeApi(graph.retrofit)
    /**
     * Shared on purpose: the home view model observes this repository, and the scanner test both
     * refreshes it and reads its cache.
     */
    private val config = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
    /**
     * Collects view model effects on the main dispatcher; close cancels it so collectors do not
     * outlive the test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun signIn() {
        // Resetting comes before issuing tokens so each test starts from the seeded data; without
        // it, a bookmark toggled in one test would carry into the next.
        control("POST", "/stub/reset")
        // The seed gives this user the bookmarks 3, 7 and 10.
        val (access, refresh) = server.issueTokens("989351112233")
        // saveTokens suspends, and the tokens must be stored before any view model is built and
        // starts requesting.
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    /**
     * Builds a new HomeViewModel on every call; home sections are cached through the section DAO
     * and the cart through the cart item DAO, both on the one database that close shuts.
     */
    private fun homeViewModel(): HomeViewModel {
        val home = DefaultHomeRepository(homeApi, DatabaseModule.provideHomeSectionDao(database), graph.safeApiCaller)
        // Only bookmark toggling goes through this catalog repository; the envelope reader and the
        // repository each get their own NetworkErrorMapper.
        val catalog = DefaultCatalogRepository(
            CatalogNetworkModule.provideCatalogApi(graph.retrofit), graph.safeApiCaller,
            ApiEnvelopeReader(NetworkErrorMapper(), graph.json), NetworkErrorMapper(),
        )
        val cart = DefaultCartRepository(
            DatabaseModule.provideCartItemDao(database), CartNetworkModule.provideCartApi(graph.retrofit), graph.safeApiCaller, graph.json,
        )
        return HomeViewModel(
            ObserveHomeSectionsUseCase(home),
            RefreshHomePageUseCase(home),
            ToggleProductBookmarkUseCase(catalog),
            graph.session,
            ObserveCartSummaryUseCase(cart),
            SetCartItemCountUseCase(cart),
            RemoveFromCartUseCase(cart),
            ObserveAppConfigUseCase(config),
            GetProfileUseCase(DefaultProfileRepository(ProfileModule.provideProfileApi(graph.retrofit), graph.safeApiCaller)),
            graph.json,
            NetworkModule.provideNetworkConfig(context),
        )
    }

    /**
     * Uses fetchSemanticsNodes rather than an assertion so a missing node yields false instead of
     * throwing, which lets it be polled inside waitUntil; the substring match also finds text
     * merged into a larger node.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Looks only in product rows of the current state; first throws if the id is absent, so
     * callers must wait for the sections to load before using it.
     */
    private fun HomeViewModel.product(id: Int) = state.value.sections.filterIsInstance<RichHomeSection.ProductRow>()
        .flatMap { it.items }.first { it.id == id }

    @Test
    fun theSectionsShowAndARefreshReloadsThem() {
        val vm = homeViewModel()
        compose.setContent {
            val state by vm.state.collectAsState()
            HomeScreen(state, vm::onEvent)
        }
        // The club card names the signed-in user; the first product row follows it.
        compose.waitUntil(10_000) { shown("علاقه‌مندی‌ها") }
        // The first scrollable node is the home list; a lazy list composes only items near the
        // viewport, so the club card and product row must be scrolled to before their text can be
        // found.
        val list = compose.onAllNodes(hasScrollToIndexAction())[0]
        list.performScrollToIndex(2)
        compose.waitUntil(10_000) { shown("علی رضایی") }
        list.performScrollToIndex(3)
        compose.waitUntil(10_000) { shown("پرفروش‌ترین‌ها") && shown("شیر کم‌چرب ۱ لیتری") }
        // Product 3 is one of the seeded bookmarks, so it starts bookmarked.
        assertEquals(true, vm.product(3).isBookmarked)

        // The heart flips at once; the refresh brings the server's state and drops the local flip.
        vm.onEvent(HomeUiEvent.ToggleFavoriteClicked(3))
        // The toggle is recorded as an override in bookmarkOverrides while the product itself
        // still carries the server's value.
        awaitUntil { vm.state.value.bookmarkOverrides[3] == false }
        vm.onEvent(HomeUiEvent.Refresh)
        // Both conditions must hold together: an empty map alone would also pass if overrides were
        // dropped without reloading, while the false flag on the reloaded product proves the
        // server recorded the toggle.
        awaitUntil { vm.state.value.bookmarkOverrides.isEmpty() && !vm.product(3).isBookmarked }
    }

    @Test
    fun addingAProductWithVarietiesOpensTheVariantSheetAndItsChoiceGoesToTheCart() {
        val vm = homeViewModel()
        val effects = mutableListOf<HomeUiEffect>()
        // Collection starts before any event is sent so the navigation effect emitted near the end
        // is captured in the list.
        scope.launch { vm.effect.collect { effects += it } }
        compose.setContent {
            val state by vm.state.collectAsState()
            HomeScreen(state, vm::onEvent)
        }
        // Adding and product(7) both need the loaded sections.
        awaitUntil { vm.state.value.sections.isNotEmpty() }

        // Product 3 has no varieties, so one tap puts it in the cart with a count of 1 and opens
        // no variant dialog.
        vm.onEvent(HomeUiEvent.AddToCartClicked(3))
        awaitUntil { vm.state.value.productCartCounts[3] == 1 }
        assertNull(vm.state.value.variantDialogProduct)

        // Product 7 has varieties, so the same event opens the variant sheet instead; the test
        // waits until both of its labels are rendered.
        vm.onEvent(HomeUiEvent.AddToCartClicked(7))
        compose.waitUntil(10_000) { shown("۵۰۰ گرم") && shown("۱ کیلوگرم") }
        // Index 1 picks the second variety, the one matching the second label waited on above.
        vm.onEvent(HomeUiEvent.VariantSelected(vm.product(7).varietyAttributes[1].id))
        vm.onEvent(HomeUiEvent.ProceedToCheckoutClicked)
        // The total of 2 is one unit of product 3 plus one of the chosen variety, and checkout
        // also emits NavigateToCart.
        awaitUntil { vm.state.value.cartTotalCount == 2 && HomeUiEffect.NavigateToCart in effects }
        assertNull(vm.state.value.variantDialogProduct)
    }

    @Test
    fun aTypedCodeNeedsTenCharactersAndCreditsOnlyOnce() {
        // A club repository over the home API and the shared config refresh use case, so a
        // successful credit can rewrite the cached config that the assertion below reads.
        val vm = ClubBarcodeScannerViewModel(DefaultClubRepository(homeApi, graph.safeApiCaller), RefreshAppConfigUseCase(config))
        compose.setContent {
            // The host state is remembered so recomposition keeps the same host, and the route
            // reaches its controller through LocalImisSnackbar.
            val host = remember { SnackbarHostState() }
            Scaffold(snackbarHost = { SnackbarHost(host) }) {
                CompositionLocalProvider(LocalImisSnackbar provides rememberImisSnackbarController(host)) {
                    ClubBarcodeScannerRoute(onBack = {}, model = vm)
                }
            }
        }
        // Camera permission is not granted here: scanning waits for it.
        compose.onNodeWithText(context.getString(R.string.club_scanner_permission)).assertExists()
        // Switches to manual entry because scanning cannot start without the camera permission.
        compose.onNodeWithText(context.getString(R.string.club_scanner_manual)).performClick()
        // The manual code field is the only node that accepts text.
        val field = compose.onNode(hasSetTextAction())
        val submit = compose.onNodeWithText(context.getString(R.string.club_scanner_submit))

        // This code is rejected with the length error, and result stays null, so nothing is
        // credited.
        field.performTextReplacement("CLUB-00000")
        submit.performClick()
        compose.waitUntil(10_000) { shown(context.getString(R.string.club_scanner_code_length_error)) }
        assertNull(vm.state.value.result)

        field.performTextReplacement("CLUB000001")
        submit.performClick()
        // The expected text is built from the same string resource with the amount in Persian
        // digits, as the screen formats it.
        val credit = context.getString(R.string.club_scanner_credit, 5000L.toPersianNumberString())
        compose.waitUntil(10_000) { shown(credit) }
        compose.onNodeWithText(context.getString(R.string.club_scanner_success)).assertExists()
        // cached suspends, hence runBlocking inside the poll; the credit shows up in the cached
        // total only after the refresh that follows a successful submit.
        awaitUntil { runBlocking { config.cached()?.totalCredit } == 155000.0 }

        // Dismissing the result lets the form take a new code.
        compose.onNodeWithText(context.getString(R.string.club_scanner_ok)).performClick()
        // Submitting the same code again fails with the server's used-code message and the failed
        // state, so the credit is applied only once.
        field.performTextReplacement("CLUB000001")
        submit.performClick()
        compose.waitUntil(10_000) { shown("این کد قبلا استفاده شده است") }
        compose.onNodeWithText(context.getString(R.string.club_scanner_failed)).assertExists()
    }
}
