/*
 * Covers the buying journeys through the UI. Both payment tests share checkOutRice, then pay
 * either on delivery or online. The online test chooses a bank in the sheet and lets payAtBank
 * settle the payment through the stub's payments path before waiting for the order detail. The
 * orders test signs in with the default account and follows an order to its tracking number.
 */
package co.brivedex.imis.journey

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.testing.AppJourney
import org.junit.Test
import org.robolectric.annotation.Config

/** The cart, checkout, payment (on delivery, and online through the bank and back), orders and tracking. */
@Config(qualifiers = "w411dp-h1500dp")
class CommerceJourneyTest : AppJourney() {
    /**
     * The product name used to reach the item in its category list and to find it again in the
     * order detail.
     */
    private val rice = "برنج هاشمی ممتاز ۱۰ کیلوگرمی"

    /** Signs in with the seeded account that has addresses, puts rice in the cart and checks out to payment. */
    private fun checkOutRice() {
        signIn("9351112233")
        tap("دسته‌بندی")
        tap("خواربار")
        tap("برنج و غلات")
        waitFor(rice)
        // The cart icon is found by its accessibility label, since it carries no visible text.
        tapIcon(text(R.string.a11y_home_add_to_cart))
        tap("سبد خرید")
        tap(text(R.string.cart_checkout))
        // An address must be picked before continue leads to the payment page.
        tap(text(R.string.checkout_address_pick))
        tap("محل کار")
        tap(text(R.string.checkout_continue))
        waitFor(text(R.string.payment_title))
    }

    @Test
    fun `an order paid on delivery opens its detail`() {
        checkOutRice()
        // Paying on delivery goes straight to the order detail, whose items section lists the
        // rice.
        tap(text(R.string.payment_type_on_delivery))
        tap(text(R.string.payment_pay))
        waitFor(text(R.string.order_items_section))
        waitFor(rice)
    }

    @Test
    fun `an online payment goes to the bank and its return leads to the paid order`() {
        checkOutRice()
        tap(text(R.string.payment_type_online))
        tap("بانک سامان") // in the banks sheet, which opens with the first bank chosen
        compose.onAllNodesWithText(text(R.string.payment_gateway_pick_action)).onLast().performClick() // the sheet's own
        // Waiting for the bank's name shows the payment page now holds the chosen bank.
        waitFor("بانک سامان")
        tap(text(R.string.payment_pay))
        payAtBank("/stub/payments")
        // A verified payment goes on from its result to the order.
        waitFor(text(R.string.order_items_section))
        waitFor(rice)
    }

    @Test
    fun `orders lead to an order's detail and its tracking`() {
        signIn()
        tap("پروفایل")
        tap("سفارش‌های من")
        tap("#IM-1001")
        waitFor("چای سیاه ممتاز ۴۵۰ گرمی")
        tap(text(R.string.order_tracking_label))
        // The tracking line formats the order number, in local digits, into its resource string.
        waitFor(text(R.string.order_tracking_number, "۱۰۰۱"))
    }
}
