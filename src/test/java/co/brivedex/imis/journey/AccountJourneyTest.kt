/*
 * Runs whole account journeys through the app UI with AppJourney's helpers. Those helpers find
 * nodes by visible text or by the resource strings that text resolves. Each test starts from its
 * own sign-in, or from a fresh number, and taps through screens until a waitFor sees the expected
 * text. The Config qualifier sets a tall screen for every test. The wallet charge hands off to
 * payAtBank with the stub's charges path, then checks the result screen.
 */
package co.brivedex.imis.journey

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.testing.AppJourney
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Registration, the profile and its edit page, addresses and their form, the wallet and its charge. */
@Config(qualifiers = "w411dp-h1500dp")
class AccountJourneyTest : AppJourney() {
    /**
     * Menu entries sit behind the profile tab, so every entry is reached by tapping that tab
     * first.
     */
    private fun openMenu(item: String) {
        tap("پروفایل")
        tap(item)
    }

    @Test
    fun `a new number completes registration and the profile shows the name`() {
        // A number the seed does not know, so verification lands on the registration form instead
        // of home.
        type(text(R.string.auth_phone_label), "9190000001")
        tap(text(R.string.auth_send_code))
        tap(text(R.string.auth_verify))
        waitFor(text(R.string.auth_register_title))
        type(text(R.string.auth_first_name_label), "سارا")
        type(text(R.string.auth_last_name_label), "کریمی")
        tap(text(R.string.auth_register))
        // A home section title marks the end of registration. The profile then shows first and
        // last name joined by a space.
        waitFor("پرفروش‌ترین‌ها")
        tap("پروفایل")
        waitFor("سارا کریمی")
    }

    /**
     * Two sign-ins around a logout. A single home in the back stack means back finishes the
     * activity rather than revealing an older home.
     */
    @Test
    fun `signing in again after a logout leaves one home, so back leaves the app`() {
        signIn()
        openMenu(text(R.string.profile_logout))
        signIn()
        waitFor("پرفروش‌ترین‌ها")
        // The activity is captured before back, since isFinishing is read from that same instance
        // afterwards.
        val activity = compose.activity
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the edit page saves an added email`() {
        signIn()
        openMenu("ویرایش پروفایل")
        type(text(R.string.profile_email), "maryam@example.com")
        tap(text(R.string.profile_save))
        waitFor(text(R.string.profile_saved))
    }

    @Test
    fun `a new address placed on the map is saved to the list`() {
        signIn()
        openMenu("آدرس‌ها")
        tap(text(R.string.addresses_add_new))
        type(text(R.string.address_label), "خانه مادر")
        type(text(R.string.address_receiver_name), "مریم احمدی")
        type(text(R.string.address_recipient_phone), "09121234567")
        // Province and city are pickers: the field is tapped first, then the option.
        tap(text(R.string.address_province))
        tap("تهران")
        tap(text(R.string.address_city))
        tap("شهریار")
        // Opens the map picker; confirming it marks the address as placed on the map.
        tap(text(R.string.address_not_on_map))
        tapIcon(text(R.string.map_picker_confirm))
        waitFor(text(R.string.address_on_map))
        type(text(R.string.address_full), "شهریار، خیابان امام، پلاک ۵")
        // This first save opens a sheet with its own save button, so the label appears twice.
        tap(text(R.string.address_save))
        compose.onAllNodesWithText(text(R.string.address_save)).onLast().performClick() // the sheet's
        // Back on the list, the new label shows the address was saved.
        waitFor(text(R.string.addresses_title))
        waitFor("خانه مادر")
    }

    @Test
    fun `a wallet charge goes to the bank and comes back to the wallet`() {
        signIn()
        openMenu("کیف پول")
        tap(text(R.string.wallet_charge))
        // The amount is typed in plain digits and reappears unchanged in the result message.
        type(text(R.string.wallet_charge_amount), "50000")
        tap(text(R.string.wallet_charge_pay))
        tap("بانک ملت")
        // The first pay asks for a bank, the pick action confirms it, and pay is tapped again to
        // start the charge.
        tap(text(R.string.payment_gateway_pick_action))
        tap(text(R.string.wallet_charge_pay))
        // payAtBank is given the stub's charge path, after which the result screen must show
        // success.
        payAtBank("/stub/wallet/charges")
        waitFor(text(R.string.wallet_result_success))
        waitFor("کیف پول شما 50000 تومان شارژ شد")
        tap(text(R.string.wallet_result_open_wallet))
        waitFor(text(R.string.wallet_transactions))
    }
}
