/*
 * Renders CatalogScreen with fixed state and paging flows, then checks that taps become
 * CatalogUiEvents. The state opens the sort sheet with one option, the product flow holds one
 * product and the markets flow is empty. Every event the screen sends is appended to a list. Each
 * assert only checks that an event is in that list, so the order of the clicks matters only for
 * which nodes are on screen.
 */
package co.brivedex.imis.feature.catalog

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.domain.SortOption
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.catalog.presentation.CatalogUiEvent
import co.brivedex.imis.feature.catalog.presentation.CatalogUiState
import co.brivedex.imis.feature.catalog.ui.CatalogScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * All three load states report NotLoading with the end reached. The paging items therefore
     * count as fully loaded, and the one product renders without a pending load or an append.
     */
    private val loaded = LoadStates(LoadState.NotLoading(true), LoadState.NotLoading(true), LoadState.NotLoading(true))

    @Test
    fun theListShowsItsProductsAndTheSortSheetSendsTheChoice() {
        val events = mutableListOf<CatalogUiEvent>()
        val cheapest = SortOption("ارزان‌ترین", "price", "ASC")
        val rice = Product(id = 1, title = "برنج هاشمی", price = 1_850_000, finalPrice = 1_665_000, existingNumber = 40)
        compose.setContent {
            CatalogScreen(
                state = CatalogUiState(sortOptions = persistentListOf(cheapest), showSortSheet = true),
                products = flowOf(PagingData.from(listOf(rice), loaded)).collectAsLazyPagingItems(),
                markets = flowOf(PagingData.from(emptyList<Market>(), loaded)).collectAsLazyPagingItems(),
                onEvent = { events += it },
                title = "خواربار",
                onBack = {},
                onContact = {},
            )
        }
        compose.onNodeWithText("برنج هاشمی").performClick()
        // The option is on screen because the state sets showSortSheet. Tapping it must send
        // SortSelected with an option equal to the one in the state.
        compose.onNodeWithText("ارزان‌ترین").performClick()
        assertTrue(CatalogUiEvent.ProductClicked(1) in events)
        assertTrue(CatalogUiEvent.SortSelected(cheapest) in events)
        // The filter control is found by its resource string, not by literal text, so the lookup
        // follows whatever that string holds.
        compose.onNodeWithText(context.getString(R.string.catalog_filter)).performClick()
        assertTrue(CatalogUiEvent.ShowFilter in events)
    }
}
