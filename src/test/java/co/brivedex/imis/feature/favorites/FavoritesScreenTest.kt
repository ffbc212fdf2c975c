/*
 * Drives FavoritesScreen with state held by the test and checks the exact sequence of
 * FavoritesUiEvents it sends. The state lives in a Compose mutableStateOf, so assigning it
 * mid-test recomposes the screen. The first half works on the products tab with one bookmarked
 * product. The second opens the markets tab and swaps the state to show an error and then a
 * market. Each half compares the full event list, so any extra event, such as one sent by a
 * cancelled dialog, fails it.
 */
package co.brivedex.imis.feature.favorites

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
import co.brivedex.imis.feature.favorites.presentation.FavoritesUiEvent
import co.brivedex.imis.feature.favorites.presentation.FavoritesUiState
import co.brivedex.imis.feature.favorites.ui.FavoritesScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Used for all three load states so the single product counts as fully loaded.
     */
    private val done = LoadState.NotLoading(endOfPaginationReached = true)
    private val milk = Product(id = 3, title = "شیر کم‌چرب", price = 60_000, finalPrice = 60_000, existingNumber = 120, isBookmarked = true)

    /**
     * Looks up a string resource so that nodes are found by the app's own texts.
     */
    private fun text(id: Int) = context.getString(id)

    @Test
    fun removalsAskFirstAndOnlyAConfirmedOneIsSent() {
        val events = mutableListOf<FavoritesUiEvent>()
        var state by mutableStateOf(FavoritesUiState())
        compose.setContent {
            val products = flowOf(PagingData.from(listOf(milk), LoadStates(done, done, done))).collectAsLazyPagingItems()
            FavoritesScreen(state, products, { events += it }, {})
        }
        compose.onNodeWithText(milk.title).performClick()
        compose.onNodeWithContentDescription(text(R.string.a11y_home_add_to_cart)).performClick()
        // The heart asks first: cancelling sends nothing, confirming sends the removal.
        compose.onNodeWithContentDescription(text(R.string.favorite_remove)).performClick()
        compose.onNodeWithText(text(R.string.fav_remove_confirm_cancel)).performClick()
        // Cancel must close the dialog as well as send nothing.
        compose.onNodeWithText(text(R.string.fav_remove_confirm_cancel)).assertDoesNotExist()
        compose.onNodeWithContentDescription(text(R.string.favorite_remove)).performClick()
        compose.onNodeWithText(text(R.string.fav_remove_confirm_yes)).performClick()
        assertEquals(
            listOf(FavoritesUiEvent.ProductClicked(3), FavoritesUiEvent.AddToCartClicked(milk), FavoritesUiEvent.ConfirmRemoveBookmark(3)),
            events,
        )

        // The markets tab reloads on opening; an error offers a retry; a market opens or, confirmed, leaves.
        events.clear()
        // The error is set before the markets tab opens, so the tab shows a retry button.
        state = state.copy(errorMessage = "سرور در دسترس نیست")
        // Opening the tab sends the first RefreshMarkets, and the retry tap sends the second.
        compose.onNodeWithText(text(R.string.fav_tab_markets)).performClick()
        compose.onNodeWithText(text(R.string.error_retry)).performClick()
        // Replacing the state clears the error and shows one favourite market. Its heart removes
        // it only after the market-specific message is shown and confirmed.
        state = FavoritesUiState(markets = persistentListOf(Market(id = 2, title = "شعبه اصفهان")))
        compose.onNodeWithText("شعبه اصفهان").performClick()
        compose.onNodeWithContentDescription(text(R.string.favorite_remove)).performClick()
        compose.onNodeWithText(text(R.string.fav_remove_market_message)).assertExists()
        compose.onNodeWithText(text(R.string.fav_remove_confirm_yes)).performClick()
        assertEquals(
            listOf(
                FavoritesUiEvent.RefreshMarkets,
                FavoritesUiEvent.RefreshMarkets,
                FavoritesUiEvent.MarketClicked(2),
                FavoritesUiEvent.ConfirmRemoveFavoriteMarket(2),
            ),
            events,
        )
    }
}
