/*
 * Walks the markets, map, market page, comment and brand screens from home, each test starting
 * through AppJourney's enterAsGuest or signIn, then tapping visible text or icons and waiting for
 * text the StubServer serves. The seeAll helper picks the "see all" button that belongs to a
 * section by its vertical position, because every section's button carries the same text.
 */
package co.brivedex.imis.journey

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.testing.AppJourney
import kotlin.math.abs
import org.junit.Test
import org.robolectric.annotation.Config

/** The markets list, the markets map, a market's page, its comments and writing one, and the brands, from home. */
@Config(qualifiers = "w1000dp-h3000dp")
class MarketsJourneyTest : AppJourney() {
    /** Taps "see all" beside the home section titled [title]. */
    private fun seeAll(title: String) {
        waitFor(title)
        val y = compose.onAllNodesWithText(title).onFirst().fetchSemanticsNode().boundsInRoot.center.y
        val buttons = compose.onAllNodesWithText(text(R.string.home_see_all))
        // A button belongs to the section when its centre lies within 100 px of the title's centre
        // vertically. With no such button, indexOfFirst gives -1 and the lookup fails.
        buttons[buttons.fetchSemanticsNodes().indexOfFirst { abs(it.boundsInRoot.center.y - y) < 100f }].performClick()
    }

    @Test
    fun `the markets list opens a market's page`() {
        enterAsGuest()
        seeAll("فروشگاه‌ها")
        compose.waitUntil(10_000) { // the markets list's search action, which home lacks
            compose.onAllNodesWithContentDescription(text(R.string.markets_search_placeholder)).fetchSemanticsNodes().isNotEmpty()
        }
        tap("فروشگاه مرکزی تهران")
        // The market page is confirmed by its work-hours line, formatted with the hours the server
        // gives.
        waitFor(text(R.string.market_work_hours, "۸ تا ۲۲"))
    }

    @Test
    fun `nearby markets show as a list`() {
        enterAsGuest()
        tap("فروشگاه‌های نزدیک")
        tapIcon(text(R.string.markets_list_mode))
        waitFor("اصفهان، خیابان چهارباغ عباسی")
    }

    @Test
    fun `a market's comments lead to writing one`() {
        signIn()
        tap("شعبه اصفهان")
        tap(text(R.string.product_tab_comments))
        tap(text(R.string.product_comment_write))
        type(text(R.string.product_comment_text_label), "شعبهٔ تمیز و منظمی است.")
        tap(text(R.string.product_comment_submit))
        waitFor(text(R.string.product_comment_submitted))
    }

    @Test
    fun `brands lead to a brand's products`() {
        enterAsGuest()
        seeAll("برندها")
        tap("لادن")
        waitFor("روغن آفتابگردان ۱.۵ لیتری")
    }
}
