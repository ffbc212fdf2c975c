/*
 * Renders ProductDetailScreen from a fixed ProductDetailUiState, with no view model or server, and
 * checks that the chosen variety's prices and low stock are shown and that taps become events.
 * Events go into a list and taps on the comments tab into a counter, so the test can assert
 * exactly what the screen sent and in what order.
 */
package co.brivedex.imis.feature.productdetail

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.model.product.ProductAttribute
import co.brivedex.imis.core.model.product.ProductVariety
import co.brivedex.imis.core.ui.util.formatPriceWithUnit
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEvent
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiState
import co.brivedex.imis.feature.productdetail.ui.ProductDetailScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the whole page above the bottom bar, so every row can be tapped where it is.
@Config(qualifiers = "w360dp-h1000dp")
class ProductDetailScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theChosenVarietyShowsItsPriceAndStockAndSendsItsEvents() {
        // Both varieties share attribute id 2. The 1 kg one costs 2,800,000 and sells for
        // 2,464,000, which is 336,000 less, with 3 in stock.
        val product = Product(
            id = 7,
            title = "پسته اکبری",
            price = 1_450_000,
            finalPrice = 1_276_000,
            existingNumber = 11,
            attributes = listOf(ProductAttribute("وزن", "۵۰۰ گرم")),
            varietyAttributes = listOf(
                ProductVariety(2, "وزن", "۵۰۰ گرم", 1_450_000, 1_276_000, 174_000, 8),
                ProductVariety(2, "وزن", "۱ کیلوگرم", 2_800_000, 2_464_000, 336_000, 3),
            ),
            enableComments = true,
            commentsCount = 1,
        )
        // The state picks the 1 kg variety, so the screen must show its figures, not the product's
        // own price of 1,450,000 and stock of 11.
        val state = ProductDetailUiState(
            product = product,
            selectedVarietyAttributeId = 2,
            selectedVarietyAttributeValue = "۱ کیلوگرم",
        )
        val events = mutableListOf<ProductDetailUiEvent>()
        var comments = 0
        compose.setContent {
            // The first callback receives UI events and the second is counted, and the test
            // expects the comments tab tap to reach the second one.
            ProductDetailScreen(7, state, { events += it }, { comments++ }, {}, {}, {})
        }
        val unit = context.getString(R.string.common_currency_unit)
        compose.onNodeWithText(formatPriceWithUnit(2_464_000, unit)).assertExists()
        compose.onNodeWithText(formatPriceWithUnit(2_800_000, unit)).assertExists()
        // The stock is formatted with the Persian digit, matching the text the screen shows for 3
        // left.
        compose.onNodeWithText(context.getString(R.string.product_stock_warning, "۳")).assertExists()

        // The state is fixed, so this tap only records a SelectVariety event and the screen keeps
        // showing the 1 kg figures.
        compose.onNodeWithText("۵۰۰ گرم").performClick()
        compose.onNodeWithText(context.getString(R.string.product_add_to_cart)).performClick()
        compose.onNodeWithText(context.getString(R.string.product_tab_comments_count, "۱")).performClick()
        // The comments tap is not among the events, which hold only the variety choice and the
        // cart add, in tap order.
        assertEquals(listOf(ProductDetailUiEvent.SelectVariety(2, "۵۰۰ گرم"), ProductDetailUiEvent.AddToCart), events)
        assertEquals(1, comments)
    }
}
