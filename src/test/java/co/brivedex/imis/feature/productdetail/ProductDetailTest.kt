/*
 * Runs ProductDetailViewModel and the comment and question view models against the stub server,
 * with a real Room database for the cart and real repositories over the test AppGraph. Each test
 * resets the server, and only those that send content sign in. productViewModel assembles the
 * product view model and starts collecting its one-off effects into a list on a Main-dispatcher
 * scope. Tests drive it with onEvent, then wait on its state, on the cart table read through the
 * DAO, or on that list. The scope and database are closed after each test.
 */
package co.brivedex.imis.feature.productdetail

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.di.NetworkModule
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.usecase.AddToCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.favorites.data.di.FavoritesNetworkModule
import co.brivedex.imis.feature.favorites.data.repository.DefaultFavoritesRepository
import co.brivedex.imis.feature.favorites.domain.usecase.ToggleBookmarkUseCase
import co.brivedex.imis.feature.preorder.data.di.PreorderNetworkModule
import co.brivedex.imis.feature.preorder.data.repository.DefaultPreorderRepository
import co.brivedex.imis.feature.preorder.domain.usecase.DeletePreorderProductUseCase
import co.brivedex.imis.feature.preorder.domain.usecase.IsProductInPreorderListUseCase
import co.brivedex.imis.feature.preorder.domain.usecase.SavePreorderProductUseCase
import co.brivedex.imis.feature.productdetail.data.di.ProductDetailNetworkModule
import co.brivedex.imis.feature.productdetail.data.repository.DefaultProductDetailRepository
import co.brivedex.imis.feature.productdetail.domain.usecase.GetProductCommentsUseCase
import co.brivedex.imis.feature.productdetail.domain.usecase.GetProductDetailUseCase
import co.brivedex.imis.feature.productdetail.domain.usecase.GetProductFaqsUseCase
import co.brivedex.imis.feature.productdetail.domain.usecase.SendProductCommentUseCase
import co.brivedex.imis.feature.productdetail.domain.usecase.SendProductFaqUseCase
import co.brivedex.imis.feature.productdetail.presentation.ProductCommentsViewModel
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEffect
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEvent
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailViewModel
import co.brivedex.imis.feature.productdetail.presentation.ProductQuestionsViewModel
import co.brivedex.imis.feature.productdetail.presentation.SendCommentUiEffect
import co.brivedex.imis.feature.productdetail.presentation.SendCommentUiEvent
import co.brivedex.imis.feature.productdetail.presentation.SendCommentViewModel
import co.brivedex.imis.feature.productdetail.presentation.SendQuestionUiEffect
import co.brivedex.imis.feature.productdetail.presentation.SendQuestionUiEvent
import co.brivedex.imis.feature.productdetail.presentation.SendQuestionViewModel
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.control
import co.brivedex.imis.testing.idleFor
import java.util.concurrent.atomic.AtomicBoolean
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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductDetailTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * The cart repository and cartLines share this DAO, so the test checks the very rows that
     * events write.
     */
    private val database = DatabaseModule.provideDatabase(context)
    private val dao = DatabaseModule.provideCartItemDao(database)
    private val cart = DefaultCartRepository(dao, CartNetworkModule.provideCartApi(graph.retrofit), graph.safeApiCaller, graph.json)
    private val repository = DefaultProductDetailRepository(
        ProductDetailNetworkModule.provideProductDetailApi(graph.retrofit),
        graph.safeApiCaller,
    )
    /**
     * Runs effect collectors on the main looper that awaitUntil and settle drive, and is cancelled
     * after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds every effect the product view model emits, and is searched with in for single effects.
     */
    private val effects = mutableListOf<Any>()

    @Before
    fun reset() {
        control("POST", "/stub/reset")
    }

    @After
    fun close() {
        // Cancelling first stops the collectors launched during the test before the database under
        // them is closed.
        scope.cancel()
        database.close()
    }

    /**
     * Only the tests that send a comment or a question call this, and the pre-order test
     * deliberately does not.
     */
    private fun signIn() = runBlocking {
        val (access, refresh) = server.issueTokens("989121234567")
        graph.session.saveTokens(AuthTokens(access, refresh))
    }

    private fun productViewModel(): ProductDetailViewModel {
        val preorders = DefaultPreorderRepository(
            PreorderNetworkModule.providePreorderApi(graph.retrofit),
            graph.safeApiCaller,
            ApiEnvelopeReader(NetworkErrorMapper(), graph.json),
            NetworkErrorMapper(),
            graph.json,
        )
        // Wires real cart, favorites and pre-order use cases, so each event reaches the stub
        // server or the database as it would in the app.
        return ProductDetailViewModel(
            context,
            GetProductDetailUseCase(repository),
            AddToCartUseCase(cart),
            DecrementCartItemUseCase(cart),
            RemoveFromCartUseCase(cart),
            ToggleBookmarkUseCase(
                DefaultFavoritesRepository(
                    FavoritesNetworkModule.provideFavoritesApi(graph.retrofit), graph.safeApiCaller,
                    ApiEnvelopeReader(NetworkErrorMapper(), graph.json), NetworkErrorMapper(),
                ),
            ),
            ObserveCartItemsUseCase(cart),
            graph.session,
            IsProductInPreorderListUseCase(preorders),
            SavePreorderProductUseCase(preorders),
            DeletePreorderProductUseCase(preorders),
            NetworkModule.provideNetworkConfig(context),
        ).also { vm -> scope.launch { vm.effect.collect { effects += it } } }
    }

    private fun cartLines() = runBlocking { dao.getAll() }

    /** Runs the main looper for a while, so work an event would have started has its time. */
    private fun settle() {
        // The deadline is fixed up front, and awaitUntil keeps running the looper until 300 ms
        // have passed.
        val until = System.currentTimeMillis() + 300
        awaitUntil { System.currentTimeMillis() > until }
    }

    @Test
    fun theChosenVarietyShowsItsPriceAndStockAndGoesIntoTheCart() {
        val vm = productViewModel()
        vm.onEvent(ProductDetailUiEvent.Load(7))
        // Loading is asynchronous, so the product is awaited before its varieties are checked.
        awaitUntil { vm.state.value.product != null }
        // The first available variety is chosen on load.
        assertEquals("۵۰۰ گرم", vm.state.value.selectedVarietyAttributeValue)

        // Selecting a variety updates state at once, so its display values are asserted without
        // waiting.
        vm.onEvent(ProductDetailUiEvent.SelectVariety(2, "۱ کیلوگرم"))
        // 2,800,000 less 12 per cent; three in stock.
        assertEquals(2_464_000L to 3, vm.state.value.displayFinalPrice to vm.state.value.displayStock)

        vm.onEvent(ProductDetailUiEvent.AddToCart)
        awaitUntil { vm.state.value.cartQuantity == 1 }
        // single() also fails if the add made more than one row.
        val line = cartLines().single()
        // The row keeps the product, the chosen variety's attribute id and a count of one.
        assertEquals(listOf(7, 2, 1), listOf(line.productId, line.varietyAttributeId, line.count))
        assertEquals("۱ کیلوگرم" to 2_464_000L, line.varietyAttributeValue to line.finalPrice)
        // The effect may come after the state change, so it is awaited separately.
        awaitUntil { ProductDetailUiEffect.AddedToCart in effects }
    }

    @Test
    fun aClosedMarketBlocksRemoving() {
        val vm = productViewModel()
        vm.onEvent(ProductDetailUiEvent.Load(1))
        awaitUntil { vm.state.value.product != null }
        vm.onEvent(ProductDetailUiEvent.AddToCart)
        awaitUntil { vm.state.value.cartQuantity == 1 }

        // Closing market 1 on the stub makes product 1 report a closed market. force makes Load
        // fetch again instead of keeping the product already loaded.
        control("POST", "/stub/markets/1/open", """{"is_open": false}""")
        vm.onEvent(ProductDetailUiEvent.Load(1, force = true))
        awaitUntil { !vm.state.value.isMarketOpen }
        // Both removal events must be ignored while the market is closed. settle gives any work
        // they might start time to run before the count is read.
        vm.onEvent(ProductDetailUiEvent.RemoveFromCart)
        vm.onEvent(ProductDetailUiEvent.DecrementQty)
        settle()
        assertEquals(1, cartLines().single().count)
        assertEquals(false, vm.state.value.canModifyCart)

        // After reopening and reloading, the same removal goes through and empties the table.
        control("POST", "/stub/markets/1/open", """{"is_open": true}""")
        vm.onEvent(ProductDetailUiEvent.Load(1, force = true))
        awaitUntil { vm.state.value.isMarketOpen }
        vm.onEvent(ProductDetailUiEvent.RemoveFromCart)
        awaitUntil { vm.state.value.cartQuantity == 0 && cartLines().isEmpty() }
    }

    @Test
    fun aSentCommentIsListedBack() {
        // Sending a comment needs a signed-in session.
        signIn()
        val send = SendCommentViewModel(SendProductCommentUseCase(repository))
        val sent = mutableListOf<SendCommentUiEffect>()
        // Collecting before the events are sent keeps the success effect from being missed.
        scope.launch { send.effect.collect { sent += it } }
        send.onEvent(SendCommentUiEvent.ScoreChanged(4))
        send.onEvent(SendCommentUiEvent.TitleChanged("ارزش خرید دارد"))
        send.onEvent(SendCommentUiEvent.CommentChanged("پسته‌ها درشت و تازه بودند."))
        // The comment is sent anonymously, which is why the listed user name is expected to be
        // empty.
        send.onEvent(SendCommentUiEvent.ToggleAnonymous)
        send.onEvent(SendCommentUiEvent.Submit(7))
        // Comparing with a one-element list also fails if any other effect came first.
        awaitUntil { sent == listOf(SendCommentUiEffect.SubmittedSuccessfully) }

        val list = ProductCommentsViewModel(GetProductCommentsUseCase(repository))
        list.load(7)
        // Product 7 lists one comment after reset, so two means the new one was stored.
        awaitUntil { list.state.value.comments.size == 2 }
        // The newest comment is expected first in the list.
        val newest = list.state.value.comments.first()
        assertEquals(
            listOf<Any>(4, "ارزش خرید دارد", "پسته‌ها درشت و تازه بودند.", ""),
            listOf(newest.score, newest.title, newest.comment, newest.userName),
        )
    }

    @Test
    fun onlyTheLastCommentsLoadLandsAndLoadMoreWaitsForTheFirstPage() {
        // The first request through slow sleeps 1500 ms, and getAndSet clears the flag so later
        // requests go at once.
        val holdNext = AtomicBoolean(true)
        val slow = DefaultProductDetailRepository(
            ProductDetailNetworkModule.provideProductDetailApi(graph.retrofitWith { if (holdNext.getAndSet(false)) Thread.sleep(1500) }),
            graph.safeApiCaller,
        )
        val other = ProductCommentsViewModel(GetProductCommentsUseCase(slow))
        // load(1) is held while load(7) answers first. After the wait, product 7 with its one
        // comment must still be the state, so the late answer for product 1 was dropped.
        other.load(1)
        other.load(7)
        idleFor(2500)
        assertEquals(listOf(7, 1), listOf(other.state.value.productId, other.state.value.comments.size))

        // Re-arms the hold for the next first request.
        holdNext.set(true)
        val same = ProductCommentsViewModel(GetProductCommentsUseCase(slow))
        // Two loads of product 1 and a loadMore are issued before any page lands. Two comments and
        // next page 2 mean one first page was applied and loadMore added nothing ahead of it.
        same.load(1)
        same.load(1)
        same.loadMore()
        idleFor(2500)
        assertEquals(listOf(2, 2), listOf(same.state.value.comments.size, same.state.value.nextPage))
    }

    @Test
    fun aQuestionWithEmptyTextIsNotSent() {
        signIn()
        val send = SendQuestionViewModel(SendProductFaqUseCase(repository))
        val sent = mutableListOf<SendQuestionUiEffect>()
        scope.launch { send.effect.collect { sent += it } }
        // Whitespace only, which counts as empty text.
        send.onEvent(SendQuestionUiEvent.QuestionChanged("   "))
        send.onEvent(SendQuestionUiEvent.Submit(7))
        // A submit that went on would be sending now.
        assertEquals(false, send.state.value.isSending)

        // The server's question list is read back and must still hold two questions, with nothing
        // added.
        val questions = ProductQuestionsViewModel(GetProductFaqsUseCase(repository))
        questions.load(7)
        awaitUntil { !questions.state.value.isLoading }
        assertEquals(2, questions.state.value.faqs.size)
        // settle gives a late effect time to arrive before the list is checked for being empty.
        settle()
        assertTrue(sent.isEmpty())
    }

    @Test
    fun thePreorderToggleWithoutATokenAsksForLogin() {
        // signIn is never called here, so the toggle has no token to send with.
        val vm = productViewModel()
        vm.onEvent(ProductDetailUiEvent.Load(4))
        awaitUntil { vm.state.value.product != null }
        vm.onEvent(ProductDetailUiEvent.TogglePreorder)
        // The view model asks for login instead, and the pre-order flag stays off.
        awaitUntil { ProductDetailUiEffect.NavigateToLogin in effects }
        assertEquals(false, vm.state.value.isInPreorderList)
    }
}
