/*
 * Draws the cart screen from a fixed state with one line and a details object, and checks that the
 * line shows as unavailable. It also checks that the line's increment and remove buttons emit
 * events, while checkout goes to its own callback and never into the event list.
 */
package co.brivedex.imis.feature.cart

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.model.ValidatedCartItem
import co.brivedex.imis.feature.cart.presentation.CartUiEvent
import co.brivedex.imis.feature.cart.presentation.CartUiState
import co.brivedex.imis.feature.cart.ui.CartScreen
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aLineShowsItsStockProblemAndSendsItsEvents() {
        // Price 1,250,000 at a 15% discount is 187,500 off, giving the final price of 1,062,500;
        // the details repeat these figures.
        val item = CartItem(productId = 5, count = 1, title = "زعفران", price = 1_250_000, finalPrice = 1_062_500)
        // The validated line's positional values make the screen show it as unavailable, which the
        // assertion below checks.
        val details = CartDetails(
            items = listOf(ValidatedCartItem(5, 1, "زعفران", null, 1_250_000, 1_062_500, 187_500, 15f, 0, false, null, null, null)),
            totalPrice = 1_250_000, totalDiscount = 187_500, totalTax = 0, loadingCost = 0, deliveryCost = 0,
            payable = 1_062_500, totalCount = 1,
        )
        val events = mutableListOf<CartUiEvent>()
        // Counts checkout clicks, which must not reach the event list.
        var checkout = 0
        compose.setContent {
            CartScreen(
                CartUiState(cartItems = persistentListOf(item), itemCount = 1, isLoading = false, cartDetails = details),
                { events += it }, { checkout++ }, {},
            )
        }
        compose.onNodeWithText("زعفران").assertExists()
        compose.onNodeWithText(context.getString(R.string.cart_item_unavailable)).assertExists()
        compose.onNodeWithContentDescription(context.getString(R.string.cart_increment)).performClick()
        compose.onNodeWithContentDescription(context.getString(R.string.cart_remove_item)).performClick()
        compose.onNodeWithText(context.getString(R.string.cart_checkout)).performClick()
        // Both events carry the same cart item that the state holds.
        assertEquals(listOf(CartUiEvent.Increment(item), CartUiEvent.Remove(item)), events)
        assertEquals(1, checkout)
    }
}
