package co.brivedex.imis.journey

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.testing.AppJourney
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home and catalog graph: home, categories, product lists, brands, a product and its pages. */
@Config(qualifiers = "w411dp-h1500dp")
class HomeCatalogJourneyTest : AppJourney() {
    private val rice = "برنج هاشمی ممتاز ۱۰ کیلوگرمی"

    @Test
    fun homeShowsTheServerSections() {
        enterAsGuest()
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
        waitFor("ماکارونی فرمی ۷۰۰ گرمی")
    }

    @Test
    fun bannerOpensItsHtmlPage() {
        enterAsGuest()
        tapIcon("جشنواره تابستانه")
        compose.waitUntil(10_000) { pageHtml()?.contains("تخفیف ویژه روی خواربار") == true }
    }

    /** The html the page's WebView was last given. */
    private fun pageHtml(): String? {
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(compose.activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
    }

    @Test
    fun clubCodeEnteredByHandAddsCredit() {
        signIn()
        tap(text(R.string.club_scan))
        tap(text(R.string.club_scanner_manual))
        type(text(R.string.club_scanner_code_label), "CLUB000001")
        tap(text(R.string.club_scanner_submit))
        waitFor(text(R.string.club_scanner_success))
    }
}
