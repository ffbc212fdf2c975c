/*
 * Walks content screens through the UI. Each test starts either as a guest or signed in, and ends
 * when a waitFor finds seeded text. Favorites and pre-orders need the seeded account that holds
 * them, and the notification test uses the default sign-in. Search, the blog and gifts work as a
 * guest. The Config qualifier sets an extra-tall screen.
 */
package co.brivedex.imis.journey

import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.testing.AppJourney
import org.junit.Test
import org.robolectric.annotation.Config

/** Search, gifts and notifications from home; favorites, pre-orders and the blog from the profile menu. */
@Config(qualifiers = "w411dp-h3000dp")
class ContentJourneyTest : AppJourney() {
    /**
     * Menu entries live behind the profile tab.
     */
    private fun openMenu(item: String) {
        tap("پروفایل")
        tap(item)
    }

    @Test
    fun `favorites show the user's bookmarked products`() {
        signIn("9351112233")
        openMenu("علاقه‌مندی‌ها")
        waitFor("پسته اکبری")
    }

    @Test
    fun `pre-orders show the pre-ordered product`() {
        signIn("9351112233")
        openMenu("پیش‌سفارش‌ها")
        waitFor("ماست پرچرب ۹۰۰ گرمی")
    }

    @Test
    fun `a notification opens the market it names`() {
        signIn()
        tapIcon(text(R.string.home_notifications))
        tap("شعبهٔ تجریش افتتاح شد")
        // The notification's link action leads to the market page, recognised by its address.
        tap(text(R.string.notifications_open_link))
        waitFor("میدان تجریش، خیابان شهرداری")
    }

    @Test
    fun `the blog opens a category's post, and the post its category`() {
        enterAsGuest()
        openMenu("وبلاگ")
        tap("آشپزی")
        tap("طرز تهیهٔ قورمه‌سبزی")
        waitFor("سبزی را خوب سرخ کنید")
        // The category label inside the post leads back to the category, recognised by its search
        // hint and another of its posts.
        tap("آشپزی")
        waitFor(text(R.string.blog_search_hint))
        waitFor("کیک شکلاتی ساده")
    }

    @Test
    fun `search finds a product`() {
        enterAsGuest()
        tapIcon(text(R.string.home_search))
        // Typing into the field labelled by the search hint is enough to list matching products.
        type(text(R.string.search_hint), "برنج")
        waitFor("برنج هاشمی ممتاز ۱۰ کیلوگرمی")
    }

    @Test
    fun `a home gift opens the club's gifts`() {
        enterAsGuest()
        // Tapping the home gift lands on the club's gift list.
        tap("کارت هدیهٔ ۵۰ هزار تومانی")
        waitFor("ست قابلمهٔ چهار تکه")
    }
}
