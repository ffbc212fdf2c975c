/*
 * Connects the search view model to the search screen and to the host's navigation. It observes
 * the view model's state and paged products, passes user events back through onEvent, and turns
 * one-off effects into navigation callbacks or snackbar messages. Navigation stays with the host,
 * which supplies the callbacks.
 */
package co.brivedex.imis.feature.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.search.presentation.SearchUiEffect
import co.brivedex.imis.feature.search.presentation.SearchViewModel

/**
 * Contacts, login and cart callbacks default to no-ops, so those effects do nothing unless the host
 * passes handlers.
 */
@Composable
fun SearchRoute(
    onOpenProduct: (Int) -> Unit,
    onOpenMarket: (Int) -> Unit,
    onBack: () -> Unit,
    onOpenContacts: () -> Unit = {},
    onOpenLogin: () -> Unit = {},
    onOpenCart: () -> Unit = {},
    model: SearchViewModel = hiltViewModel()
) {
    // The delegated state is read on each recomposition, so the screen redraws whenever the view
    // model's state flow emits.
    val state by model.state.collectAsState()
    // Paged products are collected apart from the state, so pages load and refresh without passing
    // through the state object.
    val pagingProducts = model.products.collectAsLazyPagingItems()
    val context = LocalContext.current
    // Context and snackbar are read during composition so the effect handler can resolve string
    // resources and post messages.
    val snackbar = LocalImisSnackbar.current
    CollectUiEffect(model.effect) { effect ->
        when (effect) {
            is SearchUiEffect.NavigateToProduct -> onOpenProduct(effect.productId)
            is SearchUiEffect.NavigateToMarket -> onOpenMarket(effect.marketId)
            // The explanatory message is requested before onOpenLogin runs, so it is queued before
            // the host navigates away.
            SearchUiEffect.NavigateToLogin -> {
                snackbar.show(context.getString(R.string.auth_login_required))
                onOpenLogin()
            }

            SearchUiEffect.NavigateToCart -> onOpenCart()
            is SearchUiEffect.ShowError -> snackbar.showLong(effect.message)
            // A missing or blank message falls back to the resource text
            is SearchUiEffect.ShowMessage -> snackbar.show(
                effect.message?.takeIf { it.isNotBlank() } ?: context.getString(effect.fallbackResId)
            )
        }
    }
    // The screen's price override action is wired to onOpenContacts, so it does nothing unless the
    // host passes that handler.
    SearchScreen(
        state = state,
        products = pagingProducts,
        onEvent = model::onEvent,
        onNavigateBack = onBack,
        onPriceOverrideNavigate = onOpenContacts
    )
}
