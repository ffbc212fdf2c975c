/*
 * Tests SearchScreen alone, with hand-made state and a one-page paging flow, and records the
 * events it sends instead of using a view model. State lives in a Compose mutableStateOf, so
 * assigning a copy recomposes the screen between steps. The first part covers the products tab: a
 * short query shows the prompt and hides results, while a longer one shows the product and its
 * click, cart and favourite controls. The second part moves to the markets tab and checks retry
 * after an error and the label of a closed market.
 */
package co.brivedex.imis.feature.search

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.search.presentation.SearchUiEvent
import co.brivedex.imis.feature.search.presentation.SearchUiState
import co.brivedex.imis.feature.search.ui.SearchScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * All three load directions are marked finished, so the paging items treat the single-item
     * page as complete and ask for nothing more.
     */
    private val done = LoadState.NotLoading(endOfPaginationReached = true)
    /**
     * Id 3 is the value the click and favourite events are expected to carry.
     */
    private val milk = Product(id = 3, title = "شیر کم‌چرب", price = 60_000, finalPrice = 60_000, existingNumber = 120)

    @Test
    fun aShortQueryPromptsAndResultsAndTabsSendTheirEvents() {
        val events = mutableListOf<SearchUiEvent>()
        // Starts with a two-letter query and the market tab shown; the prompt must appear and milk
        // must stay hidden even though the paging data contains it.
        var state by mutableStateOf(SearchUiState(query = "شی", showMarketTab = true))
        compose.setContent {
            // The paging data is always the same one-product page; between steps only state
            // changes.
            val products = flowOf(PagingData.from(listOf(milk), LoadStates(done, done, done))).collectAsLazyPagingItems()
            SearchScreen(state, products, { events += it }, {})
        }
        compose.onNodeWithText(context.getString(R.string.search_empty_prompt)).assertExists()
        compose.onNodeWithText(milk.title).assertDoesNotExist()

        // A three-letter query makes the screen show the result list.
        state = state.copy(query = "شیر")
        compose.onNodeWithText(milk.title).performClick()
        // Cart and favourite are found by content description, and such a lookup expects one
        // matching node on screen.
        compose.onNodeWithContentDescription(context.getString(R.string.a11y_home_add_to_cart)).performClick()
        compose.onNodeWithContentDescription(context.getString(R.string.favorite_add)).performClick()
        compose.onNodeWithText(context.getString(R.string.search_tab_markets)).performClick()
        // Events are compared in click order; the markets tab is reported as index 1.
        assertEquals(
            listOf(
                SearchUiEvent.ProductClicked(3),
                SearchUiEvent.AddToCartClicked(milk),
                SearchUiEvent.ToggleFavoriteClicked(3),
                SearchUiEvent.TabSelected(1),
            ),
            events,
        )

        // Events are cleared so that only the markets-tab clicks are compared next.
        events.clear()
        // Retry is clicked while marketsError is set; then the error is replaced by one closed
        // market, whose row must show the closed label and send id 2.
        state = state.copy(selectedTab = 1, marketsError = "سرور در دسترس نیست")
        compose.onNodeWithText(context.getString(R.string.error_retry)).performClick()
        state = state.copy(marketsError = null, markets = persistentListOf(Market(id = 2, title = "شعبه اصفهان", rating = 4.5f, isOpen = false)))
        compose.onNodeWithText(context.getString(R.string.search_market_closed)).assertExists()
        compose.onNodeWithText("شعبه اصفهان").performClick()
        assertEquals(listOf(SearchUiEvent.RetryMarkets, SearchUiEvent.MarketClicked(2)), events)
    }
}
