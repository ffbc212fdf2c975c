/*
 * Connects FavoritesScreen to its view model. State and the paged bookmarks are collected here,
 * events flow back through onEvent, and effects become navigation, snackbars or a list refresh.
 * Navigation to contacts is passed in for products whose price is overridden.
 */
package co.brivedex.imis.feature.favorites.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.favorites.presentation.FavoritesUiEffect
import co.brivedex.imis.feature.favorites.presentation.FavoritesViewModel

/** Favourites with the view model's effects handled: navigation, messages and the list reload. */
@Composable
fun FavoritesRoute(
    onOpenProduct: (Int) -> Unit,
    onOpenMarket: (Int) -> Unit,
    onBack: () -> Unit,
    onOpenContacts: () -> Unit,
    model: FavoritesViewModel = hiltViewModel(),
) {
    // collectAsState keeps collecting while the screen is in the background, unlike the
    // lifecycle-aware collector.
    val state by model.state.collectAsState()
    // The same LazyPagingItems feed the screen and the refresh effect, so a refresh reloads the
    // list that is on screen.
    val bookmarks = model.bookmarks.collectAsLazyPagingItems()
    // Read during composition; the effect handler runs outside it.
    val context = LocalContext.current
    // The snackbar host is read during composition, for the same reason as the context above.
    val snackbar = LocalImisSnackbar.current
    CollectUiEffect(model.effect) { effect ->
        when (effect) {
            is FavoritesUiEffect.NavigateToProductDetail -> onOpenProduct(effect.productId)
            is FavoritesUiEffect.NavigateToMarketDetail -> onOpenMarket(effect.marketId)
            is FavoritesUiEffect.ShowMessage -> snackbar.show(
                effect.message?.takeIf { it.isNotBlank() } ?: context.getString(effect.resId),
            )
            is FavoritesUiEffect.ShowError -> snackbar.showLong(effect.message)
            // Refresh invalidates the current paging source, so the repository's factory builds a
            // new one and loading restarts from the first page.
            FavoritesUiEffect.RefreshBookmarks -> bookmarks.refresh()
        }
    }
    // Contacts navigation is handed down for rows whose price is overridden.
    FavoritesScreen(
        state = state,
        products = bookmarks,
        onEvent = model::onEvent,
        onNavigateBack = onBack,
        onPriceOverrideNavigate = onOpenContacts,
    )
}
