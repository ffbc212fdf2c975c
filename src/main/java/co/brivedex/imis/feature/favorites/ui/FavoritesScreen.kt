/*
 * Draws the favourites screen as two tabs inside a scaffold, with the removal confirmations and
 * the variant sheet layered above. Local UI state lives here: the chosen tab and the ids awaiting
 * confirmation survive configuration changes, and everything else comes from FavoritesUiState and
 * the paging items. A tap on a heart only stores a pending id. The dialog turns a confirmed tap
 * into an event and clears the id first, so the dialog closes at once. The products tab reads the
 * paging load states, and the markets tab reads the state's loading, error and list fields.
 */
package co.brivedex.imis.feature.favorites.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisFavoriteIcon
import co.brivedex.imis.core.ui.component.ImisMarketListCard
import co.brivedex.imis.core.ui.component.ImisProductRowCard
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.ImisVariantSelectionSheet
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.util.handleProductNav
import co.brivedex.imis.feature.catalog.ui.toVariantSheetLines
import co.brivedex.imis.feature.favorites.presentation.FavoritesUiEvent
import co.brivedex.imis.feature.favorites.presentation.FavoritesUiState

/**
 * Favourites in two tabs: the paged bookmarked products and the favourite markets. Removing either
 * asks first; only a confirmed removal leaves as an event. Opening the markets tab reloads it.
 */
@Composable
fun FavoritesScreen(
    state: FavoritesUiState,
    products: LazyPagingItems<Product>,
    onEvent: (FavoritesUiEvent) -> Unit,
    onNavigateBack: () -> Unit,
    onPriceOverrideNavigate: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // 0 is products and 1 is markets. rememberSaveable keeps the tab across configuration changes,
    // and restoring it sends no refresh.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // The product or market awaiting confirmation of its removal; null when none.
    var pendingProductId by rememberSaveable { mutableStateOf<Int?>(null) }
    // A nullable Int can be saved without a custom saver, because it fits in a saved-state Bundle.
    var pendingMarketId by rememberSaveable { mutableStateOf<Int?>(null) }

    // The confirmations composed after the scaffold open as dialog windows over it and over both
    // tabs.
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.fav_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // selectedTab is only ever 0 or 1, matching the two tabs below.
            TabRow(selectedTabIndex = selectedTab) {
                // Selecting products sends no event; the paged list keeps whatever it has already
                // loaded.
                Tab(
                    selected = selectedTab == 0,
                    onClick = { selectedTab = 0 },
                    text = { Text(stringResource(R.string.fav_tab_products)) },
                )
                // Every tap sends RefreshMarkets, even one on the tab that is already selected, so
                // the market list reloads each time it is opened.
                Tab(
                    selected = selectedTab == 1,
                    onClick = {
                        selectedTab = 1
                        onEvent(FavoritesUiEvent.RefreshMarkets)
                    },
                    text = { Text(stringResource(R.string.fav_tab_markets)) },
                )
            }
            // Only the visible tab is composed, so the hidden tab's scroll position is dropped
            // when switching.
            if (selectedTab == 0) {
                // Cart actions go straight to onEvent; only removal from favourites detours
                // through pendingProductId.
                ProductsTab(
                    products = products,
                    state = state,
                    onEvent = onEvent,
                    onRemove = { pendingProductId = it },
                    onPriceOverrideNavigate = onPriceOverrideNavigate,
                )
            } else {
                MarketsTab(
                    state = state,
                    onEvent = onEvent,
                    onRemove = { pendingMarketId = it },
                )
            }
        }
    }

    // The id is cleared before the event is sent, so the dialog leaves composition regardless of
    // what the view model does. Dismissing clears the id and sends no event.
    pendingProductId?.let { id ->
        RemoveConfirmDialog(
            message = stringResource(R.string.fav_remove_product_message),
            onConfirm = {
                pendingProductId = null
                onEvent(FavoritesUiEvent.ConfirmRemoveBookmark(id))
            },
            onDismiss = { pendingProductId = null },
        )
    }
    // The same flow for markets, ending in ConfirmRemoveFavoriteMarket.
    pendingMarketId?.let { id ->
        RemoveConfirmDialog(
            message = stringResource(R.string.fav_remove_market_message),
            onConfirm = {
                pendingMarketId = null
                onEvent(FavoritesUiEvent.ConfirmRemoveFavoriteMarket(id))
            },
            onDismiss = { pendingMarketId = null },
        )
    }

    // Shown while the state holds a product; dismissing only sends an event.
    state.variantDialogProduct?.let { product ->
        ImisVariantSelectionSheet(
            title = product.title,
            lines = product.toVariantSheetLines(),
            counts = state.variantCounts,
            onDismiss = { onEvent(FavoritesUiEvent.DismissVariantDialog) },
            onVariantSelected = { id -> onEvent(FavoritesUiEvent.VariantSelected(id)) },
            onIncrement = { id -> onEvent(FavoritesUiEvent.IncrementVariant(id)) },
            onDecrement = { id -> onEvent(FavoritesUiEvent.DecrementVariant(id)) },
            onDelete = { id -> onEvent(FavoritesUiEvent.DeleteVariant(id)) },
            onProceedToCheckout = { onEvent(FavoritesUiEvent.ProceedToCheckoutClicked) },
        )
    }
}

/** The bookmarked products; the heart asks to remove one, the cart controls act at once. */
@Composable
private fun ProductsTab(
    products: LazyPagingItems<Product>,
    state: FavoritesUiState,
    onEvent: (FavoritesUiEvent) -> Unit,
    onRemove: (Int) -> Unit,
    onPriceOverrideNavigate: () -> Unit,
) {
    // Read through State so that item content sees the latest counts.
    val cartCounts by rememberUpdatedState(state.productCartCounts)
    // One modifier is shared by every branch, so each branch fills the tab.
    val modifier = Modifier.fillMaxSize()
    // Only the refresh state picks the branch. A failed append keeps the loaded items on screen,
    // and a running append only adds the footer loader.
    val refresh = products.loadState.refresh
    when {
        // This covers the first load and every refresh, and replaces the list with a loader even
        // when items are already shown.
        refresh is LoadState.Loading -> LoadingBox(modifier = modifier)

        // The exception's message is used when it has one, otherwise the generic text. Retry
        // re-runs the failed load.
        refresh is LoadState.Error -> ErrorView(
            message = refresh.error.message ?: stringResource(R.string.fav_load_error),
            onRetry = { products.retry() },
            modifier = modifier,
        )

        // Reached only when refresh is neither loading nor failed, so zero items here shows the
        // empty view.
        products.itemCount == 0 -> EmptyView(title = stringResource(R.string.fav_products_empty), modifier = modifier)

        else -> LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // Rows are keyed by product id, and Compose requires those keys to be unique across
            // the list. Reading products[index] also tells Paging which index is in view, and that
            // drives the next page load. A null item would draw nothing, although placeholders are
            // disabled in the pager.
            items(count = products.itemCount, key = products.itemKey { it.id }) { index ->
                val product = products[index] ?: return@items
                // Read here; the click runs outside composition.
                val context = LocalContext.current
                // The click passes both destinations and the price override to handleProductNav:
                // the product through ProductClicked, or contacts through onPriceOverrideNavigate.
                // The heart only marks the product as pending removal.
                ImisProductRowCard(
                    title = product.title,
                    imageUrl = product.imageUrl,
                    price = product.price,
                    finalPrice = product.finalPrice,
                    discountPercent = product.discountPercent,
                    marketTitle = product.marketTitle,
                    existingNumber = product.existingNumber,
                    onClick = {
                        handleProductNav(
                            priceOverride = product.priceOverride,
                            context = context,
                            onOpenProduct = { onEvent(FavoritesUiEvent.ProductClicked(product.id)) },
                            onOpenContactUs = onPriceOverrideNavigate,
                        )
                    },
                    unit = product.unit,
                    priceOverride = product.priceOverride,
                    briefDescription = product.briefDescription,
                    countInBox = product.countInBox,
                    boxPrice = product.boxPrice,
                    boxUnit = product.boxUnit,
                    cartCount = cartCounts[product.id],
                    isBookmarked = product.isBookmarked,
                    onAddToCart = { onEvent(FavoritesUiEvent.AddToCartClicked(product)) },
                    onIncrement = { onEvent(FavoritesUiEvent.IncrementProductInCart(product)) },
                    onDecrement = { onEvent(FavoritesUiEvent.DecrementProductInCart(product.id)) },
                    onRemove = { onEvent(FavoritesUiEvent.RemoveProductFromCart(product.id)) },
                    onToggleFavorite = { onRemove(product.id) },
                )
            }
            // A footer loader shows while the next page loads; it sits after the products as its
            // own item.
            if (products.loadState.append is LoadState.Loading) {
                item { LoadingBox(modifier = Modifier.fillMaxWidth()) }
            }
        }
    }
}

/** The favourite markets from the state; the heart beside each asks to remove it. */
@Composable
private fun MarketsTab(
    state: FavoritesUiState,
    onEvent: (FavoritesUiEvent) -> Unit,
    onRemove: (Int) -> Unit,
) {
    val modifier = Modifier.fillMaxSize()
    when {
        // The checks run in order, so a loading flag hides an error message, and an error hides
        // any markets already held.
        state.isLoading -> LoadingBox(modifier = modifier)

        // Retry sends the same refresh as opening the tab does.
        state.errorMessage != null -> ErrorView(
            message = state.errorMessage,
            onRetry = { onEvent(FavoritesUiEvent.RefreshMarkets) },
            modifier = modifier,
        )

        state.markets.isEmpty() -> EmptyView(title = stringResource(R.string.fav_markets_empty), modifier = modifier)

        else -> LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // Keyed by market id, so a removed market's row leaves without disturbing the state of
            // the other rows.
            items(items = state.markets, key = { it.id }) { market ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The card takes the width left beside the heart, and the product count is not
                    // shown here.
                    ImisMarketListCard(
                        title = market.title,
                        logoUrl = market.logoUrl,
                        imageUrl = market.imageUrl,
                        address = market.address,
                        productsCount = null,
                        rating = market.rating,
                        onClick = { onEvent(FavoritesUiEvent.MarketClicked(market.id)) },
                        modifier = Modifier.weight(1f),
                    )
                    // The heart is always drawn filled, because every market listed is a
                    // favourite; tapping it only asks for confirmation.
                    IconButton(onClick = { onRemove(market.id) }) {
                        ImisFavoriteIcon(isBookmarked = true, size = ImisDimens.iconMd)
                    }
                }
            }
        }
    }
}

/**
 * A confirmation dialog shared by both removals, differing only in its message. Tapping outside or
 * pressing back runs onDismiss, the same as cancel, and the confirm text is drawn in the error
 * colour.
 */
@Composable
private fun RemoveConfirmDialog(message: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = ImisColors.surfaceWhite,
        title = { Text(stringResource(R.string.fav_remove_confirm_title), color = ImisColors.textH1) },
        text = { Text(message, color = ImisColors.textBody) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(stringResource(R.string.fav_remove_confirm_yes), color = ImisColors.stateError)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.fav_remove_confirm_cancel), color = ImisColors.onSurfaceVariant)
            }
        },
    )
}
