/*
 * Exercises home and catalog screens through the UI, either as a guest or signed in. openRice
 * reaches a product page through the categories and is shared by the features, comments and
 * questions tests. pageHtml digs the banner page's HTML out of the view tree through Robolectric's
 * WebView shadow. Most checks end on a waitFor of seeded text or of a resource string, formatted
 * with local digits where the string takes an argument.
 */
package co.brivedex.imis.journey

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.testing.AppJourney
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home and catalog graph: home, categories, product lists, a product and its pages (brands: the markets journey). */
@Config(qualifiers = "w411dp-h1500dp")
class HomeCatalogJourneyTest : AppJourney() {
    /**
     * The seeded product reached through its category in several tests.
     */
    private val rice = "برنج هاشمی ممتاز ۱۰ کیلوگرمی"

    @Test
    fun homeShowsTheServerSections() {
        enterAsGuest()
        // A home section title and a product in it show the server's sections were drawn.
        waitFor("پرفروش‌ترین‌ها")
        waitFor(rice)
    }

    @Test
    fun categoriesLeadThroughSubCategoriesToTheCatalog() {
        enterAsGuest()
        tap("دسته‌بندی")
        tap("خواربار")
        tap("برنج و غلات")
        waitFor(rice)
        // Two products of the same subcategory confirm a catalog list rather than a single match.
        waitFor("ماکارونی فرمی ۷۰۰ گرمی")
    }

    @Test
    fun bannerOpensItsHtmlPage() {
        enterAsGuest()
        // The banner is found by its content description and opens a page shown in a WebView.
        tapIcon("جشنواره تابستانه")
        // pageHtml is null until a WebView has been given data, so comparing with true keeps the
        // wait going meanwhile.
        compose.waitUntil(10_000) { pageHtml()?.contains("تخفیف ویژه روی خواربار") == true }
    }

    /** The html the page's WebView was last given. */
    private fun pageHtml(): String? {
        // Depth-first search. A WebView is returned as is, a ViewGroup's children are tried in
        // order with the first match winning, and any other view yields null.
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Starting at the window's decor view covers the Compose host. The shadow keeps the data
        // of the last loadDataWithBaseURL call, or null if there was none.
        return find(compose.activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
    }

    /**
     * The club scanner's manual entry takes a typed code, and the success string shows it was
     * accepted.
     */
    @Test
    fun clubCodeEnteredByHandAddsCredit() {
        signIn()
        tap(text(R.string.club_scan))
        tap(text(R.string.club_scanner_manual))
        type(text(R.string.club_scanner_code_label), "CLUB000001")
        tap(text(R.string.club_scanner_submit))
        waitFor(text(R.string.club_scanner_success))
    }

    /** Opens rice's page from its category's product list. */
    private fun openRice() {
        tap("دسته‌بندی")
        tap("خواربار")
        tap("برنج و غلات")
        tap(rice)
        // The features tab label appearing marks the product page as open.
        waitFor(text(R.string.product_tab_features))
    }

    @Test
    fun `a product's page opens its features`() {
        enterAsGuest()
        openRice()
        tap(text(R.string.product_tab_features))
        waitFor("برند کشور")
    }

    @Test
    fun `a product's comments lead to writing one`() {
        signIn()
        openRice()
        // The comments tab label carries the count in local digits, here two.
        tap(text(R.string.product_tab_comments_count, "۲"))
        waitFor("خوش‌پخت و معطر")
        tap(text(R.string.product_comment_write))
        // Stars are tapped by their content description, which names the rating.
        tapIcon(text(R.string.product_comment_star, "۵"))
        type(text(R.string.product_comment_title_label), "عالی")
        type(text(R.string.product_comment_text_label), "برنج بسیار خوبی بود.")
        tap(text(R.string.product_comment_submit))
        waitFor(text(R.string.product_comment_submitted))
    }

    @Test
    fun `a product's questions lead to asking one`() {
        signIn()
        openRice()
        tap(text(R.string.product_tab_questions))
        // The seeded question is listed before a new one is asked.
        waitFor("این برنج محصول امسال است؟")
        tap(text(R.string.product_question_ask))
        type(text(R.string.product_question_label), "برای کته مناسب است؟")
        tap(text(R.string.product_question_submit))
        waitFor(text(R.string.product_question_submitted))
    }
}
