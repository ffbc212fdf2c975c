/*
 * Runs the checkout and payment view models against the server as a signed-in user with a
 * non-empty cart. The @Before resets the server, issues and saves tokens, refreshes the app config
 * so GetCachedAppConfigUseCase finds a cached value, and adds product 1 to the cart twice; the
 * tests rely on that order. Effects of both view models go into one list. Tests wait on its size
 * and then match exact effects, so any extra effect breaks them. Outcomes are checked in view
 * model state, in the cart flow and through the server's order API.
 */
package co.brivedex.imis.feature.checkout

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import co.brivedex.imis.core.database.di.DatabaseModule
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.feature.addresses.data.di.AddressNetworkModule
import co.brivedex.imis.feature.addresses.data.repository.DefaultAddressRepository
import co.brivedex.imis.feature.addresses.domain.usecase.GetAddressesUseCase
import co.brivedex.imis.feature.cart.data.di.CartNetworkModule
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.usecase.ClearCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ValidateCartUseCase
import co.brivedex.imis.feature.checkout.presentation.CheckoutUiEffect
import co.brivedex.imis.feature.checkout.presentation.CheckoutUiEvent
import co.brivedex.imis.feature.checkout.presentation.CheckoutViewModel
import co.brivedex.imis.feature.orders.data.di.OrderNetworkModule
import co.brivedex.imis.feature.payment.data.di.PaymentNetworkModule
import co.brivedex.imis.feature.payment.data.repository.DefaultPaymentRepository
import co.brivedex.imis.feature.payment.domain.usecase.ApplyDiscountPreviewUseCase
import co.brivedex.imis.feature.payment.domain.usecase.GetBanksUseCase
import co.brivedex.imis.feature.payment.domain.usecase.GetPaymentResultUseCase
import co.brivedex.imis.feature.payment.domain.usecase.PayOrderUseCase
import co.brivedex.imis.feature.payment.domain.usecase.SaveOrderAtPaymentUseCase
import co.brivedex.imis.feature.payment.presentation.PaymentUiEffect
import co.brivedex.imis.feature.payment.presentation.PaymentUiEvent
import co.brivedex.imis.feature.payment.presentation.PaymentViewModel
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutPaymentTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    private val database = DatabaseModule.provideDatabase(context)
    private val cart = DefaultCartRepository(
        DatabaseModule.provideCartItemDao(database), CartNetworkModule.provideCartApi(graph.retrofit), graph.safeApiCaller, graph.json,
    )
    private val payments = DefaultPaymentRepository(PaymentNetworkModule.providePaymentApi(graph.retrofit), graph.safeApiCaller)
    private val config = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
    /**
     * Typed as Any because CheckoutUiEffect and PaymentUiEffect values share it.
     */
    private val effects = mutableListOf<Any>()
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        control("POST", "/stub/reset")
        val (access, refresh) = server.issueTokens("989121234567")
        runBlocking {
            graph.session.saveTokens(AuthTokens(access, refresh))
            // The config refresh completes inside runBlocking before any view model reads the
            // cached config.
            config.refresh()
            // Product 1 is added twice with a maxCount of 5, so the cart is not empty when payment
            // totals are computed.
            cart.addItem(1, maxCount = 5)
            cart.addItem(1, maxCount = 5)
        }
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    /**
     * The final argument is the same scheme that the gateway page's return link uses in the regex
     * below.
     */
    private fun payment() = PaymentViewModel(
        context, GetBanksUseCase(payments), PayOrderUseCase(payments), SaveOrderAtPaymentUseCase(payments),
        ApplyDiscountPreviewUseCase(payments), GetPaymentResultUseCase(payments), ClearCartUseCase(cart),
        ObserveCartItemsUseCase(cart), GetCachedAppConfigUseCase(config), "imis",
    ).also { vm -> scope.launch { vm.effect.collect { effects += it } } }

    /**
     * Sends Init with address 1, method 1, a delivery slot and a note, then waits until both
     * totals and banks have loaded; later events assume both.
     */
    private fun PaymentViewModel.init() = apply {
        onEvent(PaymentUiEvent.Init(addressId = 1, methodId = 1, deliveryTime = "1405-10-01 09:00-12:00", note = "زنگ نزنید"))
        awaitUntil { state.value.cartTotals != null && state.value.banks.isNotEmpty() }
    }

    /**
     * Takes the cart's current items once and reports whether the cart is empty.
     */
    private fun cartIsEmpty() = runBlocking { cart.cartItems.first().isEmpty() }

    @Test
    fun checkoutContinuesToPaymentOnlyWithAnAddress() {
        val vm = CheckoutViewModel(
            context, GetAddressesUseCase(DefaultAddressRepository(AddressNetworkModule.provideAddressApi(graph.retrofit), graph.safeApiCaller)),
            ObserveCartItemsUseCase(cart), ValidateCartUseCase(cart), GetCachedAppConfigUseCase(config), graph.json,
        )
        scope.launch { vm.effect.collect { effects += it } }
        awaitUntil { vm.state.value.sendingMethods.isNotEmpty() }
        vm.onEvent(CheckoutUiEvent.NoteChanged("زنگ نزنید"))
        vm.onEvent(CheckoutUiEvent.Continue)
        // Without a selected address, Continue is disabled and emits nothing, which the
        // one-element effect list below confirms.
        assertFalse(vm.state.value.isContinueEnabled)

        vm.onEvent(CheckoutUiEvent.SelectAddress(1))
        vm.onEvent(CheckoutUiEvent.Continue)
        awaitUntil { effects.isNotEmpty() }
        // The effect carries address 1, method 1, the slot and the note typed earlier, so the note
        // survives into navigation.
        assertEquals(listOf(CheckoutUiEffect.NavigateToPayment(1, 1, "1405-10-01 09:00-12:00", "زنگ نزنید")), effects)
    }

    @Test
    fun aDiscountCodeLowersTheTotalsAndClearingItRestoresThem() {
        val vm = payment().init()
        val before = vm.state.value.cartTotals!!
        vm.onEvent(PaymentUiEvent.DiscountCodeChanged("NOPE"))
        vm.onEvent(PaymentUiEvent.ApplyDiscount)
        awaitUntil { vm.state.value.discountMessage.isNotEmpty() }
        // A rejected code sets a message but leaves cartTotals equal to the snapshot taken before.
        assertEquals(before, vm.state.value.cartTotals)

        vm.onEvent(PaymentUiEvent.DiscountCodeChanged("IMIS10"))
        vm.onEvent(PaymentUiEvent.ApplyDiscount)
        awaitUntil { vm.state.value.discountApplied }
        // The accepted code lowers payable by 200,000 from the pre-discount value.
        assertEquals(before.payable - 200_000, vm.state.value.cartTotals!!.payable)

        vm.onEvent(PaymentUiEvent.ClearDiscount)
        // Clearing the discount restores the whole totals object to equality with the snapshot,
        // not just payable.
        awaitUntil { vm.state.value.cartTotals == before }
    }

    @Test
    fun anOnDeliveryOrderIsSavedAndOpensItsOrderWithTheCartCleared() {
        val vm = payment().init()
        // Pay type 48 completes without a gateway, and its only effect is NavigateToOrderDetail.
        vm.onEvent(PaymentUiEvent.PayTypeSelected(48))
        vm.onEvent(PaymentUiEvent.Pay)
        awaitUntil { effects.isNotEmpty() }
        val orderId = (effects.single() as PaymentUiEffect.NavigateToOrderDetail).orderId
        // Saving the order clears the local cart.
        assertTrue(cartIsEmpty())
        // The order is read back from the server to check that the note from Init arrived as
        // userDescription.
        val order = runBlocking { OrderNetworkModule.provideOrderApi(graph.retrofit).getOrderById(orderId) }.body()!!.results!!.order!!
        assertEquals("زنگ نزنید", order.userDescription)
    }

    @Test
    fun anOnlinePaymentOpensTheGatewayAndVerifiesOnlyOnceMarkedPaid() {
        val vm = payment().init()
        vm.onEvent(PaymentUiEvent.PayTypeSelected(49))
        // Pay type 49 is paid with the first loaded bank.
        vm.onEvent(PaymentUiEvent.BankSelected(vm.state.value.banks.first()))
        vm.onEvent(PaymentUiEvent.Pay)
        awaitUntil { effects.isNotEmpty() }
        val url = (effects.single() as PaymentUiEffect.OpenPaymentGateway).url
        // The gateway page is fetched over HTTP. Its return link holds success=0 and the order id,
        // which the regex extracts.
        val page = URL(url).readText()
        val orderId = Regex("imis://payment-result\\?success=0&order_ids=(\\d+)").find(page)!!.groupValues[1].toInt()

        // A return link that claims success is not believed over the stand-in's unpaid answer.
        vm.onEvent(PaymentUiEvent.VerifyPayment(orderId, "success"))
        awaitUntil { vm.state.value.verifyResult != null }
        assertFalse(vm.state.value.verifyResult!!.isSuccess)
        assertFalse(cartIsEmpty())

        // The last path segment of the gateway URL names the payment that this control call marks
        // as paid.
        control("POST", "/stub/payments/${url.substringAfterLast('/')}/pay")
        // The link now claims failure, yet verification must succeed once the server reports the
        // payment paid. The second effect opens the order and the cart is cleared.
        vm.onEvent(PaymentUiEvent.VerifyPayment(orderId, "failed"))
        awaitUntil { effects.size == 2 }
        assertEquals(PaymentUiEffect.NavigateToOrderDetail(orderId), effects.last())
        assertTrue(vm.state.value.verifyResult!!.isSuccess && cartIsEmpty())
    }
}
