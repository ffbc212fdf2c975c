/*
 * Checks the cart against a Robolectric-created database and the stub server. Items are added
 * through the same use case the view model holds, so direct calls and the view model share one
 * stored cart. Each view model first refreshes app config and gets an effect collector on a main
 * scope. Connectivity is set by giving the active network Robolectric capabilities with or without
 * internet. Tests then poll the view model state and the effects.
 */
package co.brivedex.imis.feature.cart

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.network.connectivity.ConnectivityChecker
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.usecase.AddToCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ClearCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ValidateCartUseCase
import co.brivedex.imis.feature.cart.presentation.CartUiEffect
import co.brivedex.imis.feature.cart.presentation.CartUiEvent
import co.brivedex.imis.feature.cart.presentation.CartViewModel
import co.brivedex.imis.stub.StubServer
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CartTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * A new database per test instance, closed in close together with the collector scope.
     */
    private val database = DatabaseModule.provideDatabase(context)
    private val repository = DefaultCartRepository(
        DatabaseModule.provideCartItemDao(database),
        CartNetworkModule.provideCartApi(graph.retrofit),
        graph.safeApiCaller,
        graph.json,
    )
    /**
     * Shared by the direct calls and the view model, so both work on the same stored cart.
     */
    private val addToCart = AddToCartUseCase(repository)
    private val effects = mutableListOf<CartUiEffect>()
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

    /**
     * Refreshes config before the view model is made, so its config use case already has values
     * such as the 25,000 invoice cost asserted below.
     */
    private fun viewModel(): CartViewModel {
        val configRepository = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
        runBlocking { configRepository.refresh() }
        return CartViewModel(
            ObserveCartItemsUseCase(repository),
            ObserveCartCountUseCase(repository),
            addToCart,
            DecrementCartItemUseCase(repository),
            RemoveFromCartUseCase(repository),
            ClearCartUseCase(repository),
            ValidateCartUseCase(repository),
            ConnectivityChecker(context),
            ObserveAppConfigUseCase(configRepository),
        ).also { vm -> scope.launch { vm.effect.collect { effects += it } } }
    }

    /**
     * Gives the active network capabilities with or without internet, which ConnectivityChecker
     * then reads.
     */
    private fun setOnline(online: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun count() = runBlocking { repository.cartCount.first() }

    @Test
    fun addingDecrementingAndRemovingChangeTheStoredCartAndTheCount() = runBlocking {
        // Product 1 added twice gives 2. Product 5 added three times with maxCount 2 stays at 2.
        // The variety of product 11 gives 1. The total is 2 + 2 + 1 = 5.
        addToCart(1, snapshot = CartProductSnapshot(title = "برنج"))
        addToCart(1)
        addToCart(5, maxCount = 2)
        addToCart(5, maxCount = 2)
        addToCart(5, maxCount = 2)
        addToCart(11, varietyAttributeId = 1, varietyAttributeValue = "آبی")
        assertEquals(5, count())
        // The title from the first add's snapshot survives the second add, which had none.
        assertEquals("برنج", repository.cartItems.first().first { it.productId == 1 }.title)

        // Two decrements take product 5 from 2 to 0, which drops the line; product 11 is removed
        // by its variety key, leaving only product 1 with 2.
        DecrementCartItemUseCase(repository)(5)
        DecrementCartItemUseCase(repository)(5)
        RemoveFromCartUseCase(repository)(11, 1, "آبی")
        assertEquals(listOf(1 to 2), repository.cartItems.first().map { it.productId to it.count })
        assertEquals(2, count())
    }

    @Test
    fun thePreviewTotalsWhatTheServerComputesAndCheckoutCarriesThePayable() {
        runBlocking {
            addToCart(1)
            addToCart(1)
            addToCart(3)
        }
        setOnline(true)
        val vm = viewModel()
        awaitUntil { vm.state.value.cartDetails != null }
        val details = vm.state.value.cartDetails!!
        // Price 3,748,000 minus discount 370,000 plus tax 4,320 is 3,382,320; payable is 25,000
        // more, the same as the additional invoice cost.
        assertEquals(3_748_000L, details.totalPrice)
        assertEquals(370_000L, details.totalDiscount)
        assertEquals(4_320L, details.totalTax)
        assertEquals(3_407_320L, details.payable)
        assertEquals(25_000L, vm.state.value.additionalInvoiceCost.amount)

        vm.onEvent(CartUiEvent.NoteInputChanged("زنگ نزنید"))
        vm.onEvent(CartUiEvent.SaveNote)
        // The saved note and the payable must both reach the checkout navigation effect.
        vm.onEvent(CartUiEvent.ValidateAndCheckout)
        awaitUntil { effects.any { it is CartUiEffect.NavigateToCheckout } }
        assertEquals(CartUiEffect.NavigateToCheckout("زنگ نزنید", 3_407_320L), effects.last())
    }

    @Test
    fun anOutOfStockItemShowsItsErrorAndLeavesTheCart() {
        runBlocking {
            addToCart(4)
            addToCart(6)
        }
        setOnline(true)
        val vm = viewModel()
        vm.onEvent(CartUiEvent.ValidateAndCheckout)
        awaitUntil { effects.any { it is CartUiEffect.ShowError } }
        // Product 4 is out of stock on the stub, so validation shows its error and leaves only
        // product 6 in the cart.
        assertTrue(effects.filterIsInstance<CartUiEffect.ShowError>().first().message.contains("ناموجود"))
        awaitUntil { vm.state.value.cartItems.map { it.productId } == listOf(6) }
    }

    @Test
    fun anEmptyCartClearsTheDetailsWithoutACall() {
        runBlocking { addToCart(6) }
        val vm = viewModel()
        awaitUntil { vm.state.value.cartDetails != null }
        // With the server stopped, any network call would fail, so clearing must empty the items
        // and details without showing an error.
        server.stop()
        try {
            vm.onEvent(CartUiEvent.Clear)
            awaitUntil { vm.state.value.cartItems.isEmpty() && vm.state.value.cartDetails == null }
            assertTrue(effects.none { it is CartUiEffect.ShowError })
        } finally {
            // Starts a fresh stub so the server field again holds a running instance, even when an
            // assertion fails.
            server = StubServer().start()
        }
    }

    @Test
    fun offlineCheckoutIsBlockedBeforeAnyCall() {
        runBlocking { addToCart(6) }
        setOnline(false)
        val vm = viewModel()
        vm.onEvent(CartUiEvent.ValidateAndCheckout)
        // Going offline blocks checkout with its own effect and sets no error message.
        awaitUntil { CartUiEffect.OfflineCheckoutBlocked in effects }
        assertNull(vm.state.value.errorMessage)
    }
}
