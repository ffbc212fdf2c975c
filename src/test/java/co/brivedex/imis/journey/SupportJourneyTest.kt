/*
 * Covers the profile menu's support entries from a guest or signed-in start, using AppJourney's
 * tap and wait helpers. Pages drawn in a WebView are checked through Robolectric's shadow, whose
 * last loadDataWithBaseURL data holds the HTML, because that text never reaches the Compose
 * semantics tree.
 */
package co.brivedex.imis.journey

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.core.view.children
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.testing.AppJourney
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Support, FAQs, chat, the info pages, introduce and surveys, from the profile menu. */
@Config(qualifiers = "w411dp-h1500dp")
class SupportJourneyTest : AppJourney() {
    private fun openMenu(item: String) {
        tap("پروفایل")
        tap(item)
    }

    /** Waits until the page's web view has loaded HTML containing [part]. */
    private fun waitForPage(part: String) = compose.waitUntil(10_000) {
        // A depth-first search of the view tree returns the first WebView, wherever the screen
        // nests it.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        val web = compose.runOnUiThread { find(compose.activity.window.decorView) }
        // Until a WebView exists and its HTML has been loaded, the condition stays false and the
        // wait keeps polling.
        web != null && shadowOf(web).lastLoadDataWithBaseURL?.data.orEmpty().contains(part)
    }

    @Test
    fun `support opens its FAQs`() {
        enterAsGuest()
        openMenu("پشتیبانی")
        tap(text(R.string.support_faqs))
        waitFor("هزینهٔ ارسال چقدر است؟")
    }

    @Test
    fun `support chat sends a message`() {
        signIn()
        openMenu("پشتیبانی")
        tap(text(R.string.support_chat))
        waitFor("سلام! چطور می‌توانیم کمکتان کنیم؟")
        type(text(R.string.chat_input_placeholder), "سفارشم کی می‌رسد؟")
        tapIcon(text(R.string.chat_send))
        compose.waitUntil(10_000) {
            // The typed text also sits in the input field, so only a node without a set-text
            // action shows that the message reached the chat list.
            compose.onAllNodes(hasText("سفارشم کی می‌رسد؟") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun `about shows the stand-in's page`() {
        enterAsGuest()
        openMenu("درباره ما")
        waitForPage("فروشگاه اینترنتی کالاهای روزمره")
    }

    @Test
    fun `rules show the stand-in's page`() {
        enterAsGuest()
        openMenu("قوانین و مقررات")
        waitForPage("مرجوعی تا هفت روز")
    }

    @Test
    fun `contact shows the stand-in's contact info`() {
        enterAsGuest()
        openMenu("تماس با ما")
        waitFor("support@imis.local")
    }

    @Test
    fun `introduce lists the friends the user brought`() {
        signIn()
        openMenu("معرفی به دوستان")
        waitFor("رضا کریمی")
    }

    @Test
    fun `a survey opens with its first question`() {
        enterAsGuest()
        openMenu("نظرسنجی")
        tap("رضایت از خرید")
        waitFor("از سرعت ارسال راضی بودید؟")
    }
}
