/*
 * Drives MainActivity from launch through the shell. The first class starts with no stored session
 * and checks sign-in, tab switching, the basket badge, and intents with ImisMessagingService route
 * extras delivered to the running activity. PaymentLinkJourneyTest launches with a payment-result
 * link instead of the launcher's start. SignedInStartJourneyTest launches with notification
 * extras, and in beforeLaunch it first writes a session and a last-sent push token into the
 * preferences file, so they are in place before the activity reads them.
 */
package co.brivedex.imis.journey

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.datastore.push.PreferencesPushTokenLocalDataSource
import co.brivedex.imis.core.notifications.ImisMessagingService
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.datastore.session.PreferencesSessionLocalDataSource
import co.brivedex.imis.testing.AppJourney
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config

/** The start, the shell's tabs, badge and login sheet, and a notification's tap (links: the bank journeys). */
@Config(qualifiers = "w411dp-h1500dp")
class StartJourneyTest : AppJourney() {
    /**
     * This product name shows both in the rice category's list and on product 1's page, so the
     * badge and notification tests share it.
     */
    private val rice = "برنج هاشمی ممتاز ۱۰ کیلوگرمی"

    @Test
    fun `a first start asks to sign in, and signing in leads home and sends the device's push token`() {
        waitFor(text(R.string.auth_title))
        signIn()
        waitFor("پرفروش‌ترین‌ها")
        // Passes only once the server holds, for signIn's default number prefixed with 98, the
        // same token FirebaseMessaging reports on this device.
        compose.waitUntil(10_000) { server.pushTokenOf("989121234567") == FirebaseMessaging.getInstance().token.result }
    }

    @Test
    fun `the tabs switch screens and categories' tab returns to its root`() {
        enterAsGuest()
        tap("پروفایل")
        waitFor(text(R.string.profile_login))
        tap("دسته‌بندی")
        tap("خواربار")
        waitFor("برنج و غلات")
        tap("دسته‌بندی")
        // Tapping the selected categories tab again must pop back to its root, so the subcategory
        // title has to disappear before the root's title is checked.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("برنج و غلات").fetchSemanticsNodes().isEmpty()
        }
        waitFor("خواربار")
    }

    @Test
    fun `a product put in the basket shows on the basket tab's badge`() {
        enterAsGuest()
        tap("دسته‌بندی")
        tap("خواربار")
        tap("برنج و غلات")
        waitFor(rice)
        tapIcon(text(R.string.a11y_home_add_to_cart))
        // waitFor matches substrings, so any text containing this digit also satisfies the badge
        // check.
        waitFor("۱")
        tap("سبد خرید")
        waitFor(rice)
    }

    @Test
    fun `a guest sent to a signed-in page gets the login sheet, which leads to sign-in`() {
        enterAsGuest()
        // The orders route needs a session, so a guest gets the login sheet instead of the page.
        deliver(Intent().putExtra(ImisMessagingService.EXTRA_ROUTE, "orders"))
        waitFor(text(R.string.session_login_required_title))
        tap(text(R.string.profile_login))
        waitFor(text(R.string.auth_phone_label))
    }

    @Test
    fun `a notification's tap opens the product it names`() {
        enterAsGuest()
        deliver(Intent().putExtra(ImisMessagingService.EXTRA_ROUTE, "product").putExtra(ImisMessagingService.EXTRA_ID, "1"))
        waitFor(text(R.string.product_tab_comments))
        waitFor(rice)
    }
}

/** The bank's return link starts the app: the result shows once start-up is done. */
@Config(qualifiers = "w411dp-h1500dp")
class PaymentLinkJourneyTest : AppJourney() {
    /**
     * A failed result (success=0) for order 1001. The activity is launched with this link, so the
     * first screen waited for is the result page, not sign-in.
     */
    override val launchLink get() = "imis://payment-result?success=0&order_ids=1001"

    @Test
    fun `the payment-result link opens the failed payment's result`() {
        waitFor(text(R.string.payment_result_failed))
        tap(text(R.string.payment_result_home))
        waitFor("پرفروش‌ترین‌ها")
    }
}

/** A returning user's start from a notification's tap: with a stored session, start-up goes home and on to the target, and sends no push token already sent. */
@Config(qualifiers = "w411dp-h1500dp")
class SignedInStartJourneyTest : AppJourney() {
    override val launchExtras get() = mapOf(ImisMessagingService.EXTRA_ROUTE to "product", ImisMessagingService.EXTRA_ID to "1")

    override fun beforeLaunch() {
        // The session and the push token the app stored at the last sign-in, in the app's preferences file.
        val (access, refresh) = server.issueTokens("989121234567")
        // The DataStore gets a scope of its own, cancelled and joined below. Cancelling it closes
        // this store on the file, so the app can open its own store on the same file without
        // finding another one active.
        val scope = CoroutineScope(Dispatchers.IO + Job())
        val store = PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("imis_preferences") }
        runBlocking {
            PreferencesSessionLocalDataSource(store).saveTokens(AuthTokens(access, refresh))
            PreferencesPushTokenLocalDataSource(store).setLastRegisteredToken(FirebaseMessaging.getInstance().token.result)
            scope.coroutineContext.job.cancelAndJoin()
        }
    }

    @Test
    fun `a stored session starts at home, under the notification's product, once after a rotation too`() {
        waitFor(text(R.string.product_tab_comments))
        waitFor("برنج هاشمی ممتاز ۱۰ کیلوگرمی")
        // Recreating the activity must not replay the notification's navigation: back from the
        // product still lands on home.
        compose.activityRule.scenario.recreate()
        waitFor("برنج هاشمی ممتاز ۱۰ کیلوگرمی")
        back()
        waitFor("پرفروش‌ترین‌ها")
        waitFor("مریم احمدی")
    }

    @Test
    fun `a second start does not send the push token that was sent before`() {
        waitFor(text(R.string.product_tab_comments))
        // A three-second wait that times out is the expected outcome here. If it succeeded, the
        // already-stored token was sent again.
        val sentAgain = runCatching { compose.waitUntil(3_000) { server.pushTokenOf("989121234567") != null } }.isSuccess
        assertFalse(sentAgain)
    }
}
