/*
 * Renders the search screen from a SearchUiState and a paged product stream, and reports every
 * user action back as a SearchUiEvent through a single onEvent callback. The query field, the
 * optional Products/Markets tab row and the result area stack vertically inside a Scaffold.
 * Queries of two characters or fewer show a prompt; longer queries show either the markets list
 * from the state or the paged product list. Product rows read cart counts and bookmark overrides
 * from maps in the state, keyed by product id. When the state names a product for variant
 * selection, a bottom sheet is composed over the whole screen.
 */
package co.brivedex.imis.feature.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisProductRowCard
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.ImisVariantSelectionSheet
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.util.handleProductNav
import co.brivedex.imis.feature.catalog.ui.toVariantSheetLines
import co.brivedex.imis.feature.search.presentation.SearchUiEvent
import co.brivedex.imis.feature.search.presentation.SearchUiState
import kotlinx.collections.immutable.ImmutableMap

/** List keys of the product and market results. */
fun searchProductKey(product: Product): Any = product.id

/**
 * Both key functions serve as LazyColumn item keys, so ids must be unique within one list; Compose
 * rejects duplicate keys in a lazy list.
 */
fun searchMarketKey(market: Market): Any = market.id

/**
 * Shared by both tabs when a finished search has no results; it fills the space it is given and
 * centres a single message.
 */
@Composable
private fun EmptySearchResult(modifier: Modifier = Modifier) {
    Box(
        modifier           = modifier.fillMaxSize(),
        contentAlignment   = Alignment.Center,
    ) {
        Text(
            text      = stringResource(R.string.search_no_results),
            color     = ImisColors.onSurfaceVariant,
            style     = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
private fun MarketSearchCard(
    market:   Market,
    onClick:  () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Prefers the market's own image and falls back to its logo only when imageUrl is null; both
    // being null passes null to the image loader.
    val imageUrl = market.imageUrl ?: market.logoUrl

    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape    = MaterialTheme.shapes.medium,
    ) {
        val dimens = ImisDimens
        Row(
            modifier          = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingMd),
            verticalAlignment = Alignment.Top,
        ) {
            // A fixed-size clipped box stacks the image and the status badge; the badge is
            // declared second, so it draws on top of the image in the top-end corner.
            Box(
                modifier = Modifier
                    .size(dimens.size75, dimens.size74)
                    .clip(MaterialTheme.shapes.small),
            ) {
                ImisAsyncImage(
                    model              = imageUrl,
                    contentDescription = market.title,
                    modifier           = Modifier.matchParentSize(),
                    contentScale       = ContentScale.Crop,
                )
                // Open/closed badge in the image corner
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(dimens.spacingXs)
                        .clip(MaterialTheme.shapes.extraSmall)
                        .background(
                            if (market.isOpen) ImisColors.brandGreen
                            else ImisColors.stateError
                        )
                        .padding(horizontal = dimens.spacingXs, vertical = dimens.spacingXxs),
                ) {
                    // The label and the badge background above both branch on market.isOpen, so
                    // the text and colour always agree.
                    Text(
                        text  = stringResource(
                            if (market.isOpen) R.string.search_market_open
                            else R.string.search_market_closed
                        ),
                        color = ImisColors.surfaceWhite,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            Spacer(modifier.width(dimens.spacingMd))
            // Weight 1f gives the text column all width left after the image and spacer, which is
            // what lets the title and address ellipsize instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text     = market.title,
                    style    = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Copied into a local so the null check smart-casts; a null or zero rating hides
                // the whole star row, and a rating of 3.76 prints as "3.8" with the default
                // locale's decimal separator.
                val rating = market.rating
                if (rating != null && rating > 0f) {
                    Spacer(Modifier.height(dimens.spacingXxs))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(dimens.spacingXxs),
                        verticalAlignment     = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter            = painterResource(R.drawable.ic_star),
                            contentDescription = null,
                            modifier           = Modifier.size(dimens.spacing14),
                            tint               = ImisColors.brandYellow,
                        )
                        Text(
                            text  = "%.1f".format(rating),
                            color = ImisColors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Same local-copy pattern for the address: null or blank text hides the row, and
                // long addresses are cut to two lines with an ellipsis.
                val address = market.address
                if (address != null && !address.isBlank()) {
                    Spacer(Modifier.height(dimens.spacingXxs))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(dimens.spacingXxs),
                        verticalAlignment     = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector        = Icons.Outlined.LocationOn,
                            contentDescription = null,
                            modifier           = Modifier.size(dimens.spacing14),
                            tint               = ImisColors.onSurfaceVariant,
                        )
                        Text(
                            text     = address,
                            color    = ImisColors.onSurfaceVariant,
                            style    = MaterialTheme.typography.bodySmall,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Chooses exactly one view for the markets result in priority order: loading first, then error,
 * then empty, then the list. So a stale error stays hidden while a reload is in progress.
 */
@Composable
private fun MarketsTab(
    state:            SearchUiState,
    onMarketClicked:  (Int) -> Unit,
    onRetryMarkets:   () -> Unit,
    modifier:         Modifier = Modifier,
) {
    when {
        state.isMarketsLoading -> LoadingBox(modifier = modifier.fillMaxSize())

        state.marketsError != null -> ErrorView(
            message  = state.marketsError,
            onRetry  = onRetryMarkets,
            modifier = modifier.fillMaxSize(),
        )

        state.markets.isEmpty() -> EmptySearchResult(modifier)

        else -> {
            val dimens = ImisDimens
            LazyColumn(
                modifier            = modifier.fillMaxSize(),
                contentPadding      = PaddingValues(dimens.spacingLg),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingSm),
            ) {
                // Each card reports only the market id upward; SearchScreen wraps it in a
                // MarketClicked event.
                items(
                    items = state.markets,
                    key   = ::searchMarketKey,
                ) { market ->
                    MarketSearchCard(market = market, onClick = { onMarketClicked(market.id) })
                }
            }
        }
    }
}

/**
 * Pure adapter that spreads Product fields into the shared row card; the cart and favourite
 * callbacks default to no-ops and cartCount defaults to null.
 */
@Composable
private fun ProductSearchCard(
    product:           Product,
    onClick:           () -> Unit,
    modifier:          Modifier = Modifier,
    cartCount:         Int?     = null,
    isBookmarked:      Boolean  = false,
    onAddToCart:       () -> Unit = {},
    onIncrement:       () -> Unit = {},
    onDecrement:       () -> Unit = {},
    onRemove:          () -> Unit = {},
    onToggleFavorite:  () -> Unit = {},
) = ImisProductRowCard(
    title            = product.title,
    imageUrl         = product.imageUrl,
    price            = product.price,
    finalPrice       = product.finalPrice,
    discountPercent  = product.discountPercent,
    marketTitle      = product.marketTitle,
    existingNumber   = product.existingNumber,
    onClick          = onClick,
    modifier         = modifier,
    imageSize        = ImisDimens.catalogProductRowImageSize,
    unit             = product.unit,
    priceOverride    = product.priceOverride,
    briefDescription = product.briefDescription,
    countInBox       = product.countInBox,
    boxPrice         = product.boxPrice,
    boxUnit          = product.boxUnit,
    cartCount        = cartCount,
    isBookmarked     = isBookmarked,
    onAddToCart      = onAddToCart,
    onIncrement      = onIncrement,
    onDecrement      = onDecrement,
    onRemove         = onRemove,
    onToggleFavorite = onToggleFavorite,
)

/**
 * Shows the paged product results. Its load, error and empty states are taken from the paging
 * refresh state, not from SearchUiState.
 */
@Composable
private fun ProductsTab(
    products:                LazyPagingItems<Product>,
    productCartCounts:       ImmutableMap<Int, Int>,
    bookmarkOverrides:       ImmutableMap<Int, Boolean>,
    onEvent:                 (SearchUiEvent) -> Unit,
    onPriceOverrideNavigate: () -> Unit,
    modifier:                Modifier = Modifier,
) {
    // The item lambdas read both maps through these State holders, so each item sees the maps
    // passed in the latest recomposition of this function.
    val currentCartCounts by rememberUpdatedState(productCartCounts)
    val currentBookmarkOverrides by rememberUpdatedState(bookmarkOverrides)

    // Only the refresh state decides the whole-screen view: Loading shows a full spinner, Error
    // shows the throwable's message or a fallback string, and anything else falls through to the
    // list.
    when (products.loadState.refresh) {
        is LoadState.Loading -> LoadingBox(modifier = modifier.fillMaxSize())

        is LoadState.Error -> ErrorView(
            message  = (products.loadState.refresh as LoadState.Error).error.message
                ?: stringResource(R.string.search_load_error),
            onRetry  = { products.retry() },
            modifier = modifier.fillMaxSize(),
        )

        else -> {
            // Reached once refresh is no longer loading or failed; zero loaded items then means
            // the search finished with no matches.
            if (products.itemCount == 0 && products.loadState.refresh !is LoadState.Loading) {
                EmptySearchResult(modifier)
            } else {
                val dimens = ImisDimens
                LazyColumn(
                    modifier            = modifier.fillMaxSize(),
                    contentPadding      = PaddingValues(dimens.spacingLg),
                    verticalArrangement = Arrangement.spacedBy(dimens.spacingSm),
                ) {
                    // itemKey maps each loaded product through searchProductKey. Indexing
                    // products[index] tells paging which position is being shown, which is how
                    // further pages get requested as the user scrolls; a not-yet-loaded slot
                    // returns null and renders nothing.
                    items(
                        count       = products.itemCount,
                        key         = products.itemKey(::searchProductKey),
                    ) { index ->
                        val product = products[index] ?: return@items
                        // Ties the composed card to the product id, so state inside the card
                        // follows the product rather than the index.
                        key(product.id) {
                            // Read during composition because the click lambda below runs outside
                            // composition, where LocalContext cannot be read.
                            val ctx = LocalContext.current
                            // The click goes through handleProductNav, which receives the
                            // product's priceOverride and picks between sending ProductClicked and
                            // the contact-us navigation. A missing cart entry gives cartCount
                            // null. A bookmark override wins over the product's own flag: with
                            // overrides {5 to false}, product 5 shows as not bookmarked even if
                            // isBookmarked is true.
                            ProductSearchCard(
                                product  = product,
                                onClick  = {
                                    handleProductNav(
                                        priceOverride   = product.priceOverride,
                                        context         = ctx,
                                        onOpenProduct   = { onEvent(SearchUiEvent.ProductClicked(product.id)) },
                                        onOpenContactUs = onPriceOverrideNavigate,
                                    )
                                },
                                cartCount        = currentCartCounts[product.id],
                                isBookmarked     = currentBookmarkOverrides[product.id] ?: product.isBookmarked,
                                onAddToCart      = { onEvent(SearchUiEvent.AddToCartClicked(product)) },
                                onIncrement      = { onEvent(SearchUiEvent.IncrementProductInCart(product)) },
                                onDecrement      = { onEvent(SearchUiEvent.DecrementProductInCart(product.id)) },
                                onRemove         = { onEvent(SearchUiEvent.RemoveProductFromCart(product.id)) },
                                onToggleFavorite = { onEvent(SearchUiEvent.ToggleFavoriteClicked(product.id)) },
                            )
                        }
                    }
                    // While the next page is loading, a spinner is added as one extra item after
                    // the last product.
                    if (products.loadState.append is LoadState.Loading) {
                        item { LoadingBox(modifier = Modifier.fillMaxWidth()) }
                    }
                }
            }
        }
    }
}

/**
 * Holds no state of its own: the query text, the selected tab and the dialog visibility all come
 * from state and change only when the caller applies the events sent here.
 */
@Composable
fun SearchScreen(
    state:          SearchUiState,
    products:       LazyPagingItems<Product>,
    onEvent:        (SearchUiEvent) -> Unit,
    onNavigateBack: () -> Unit,
    onPriceOverrideNavigate: () -> Unit = {},
    modifier:       Modifier = Modifier,
) {
    // Resolved once here and reused by the tab lambdas below.
    val productsTabTitle = stringResource(R.string.search_tab_products)
    val marketsTabTitle  = stringResource(R.string.search_tab_markets)

    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.search_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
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
            // A controlled field: it shows state.query and sends each edit as QueryChanged, so the
            // visible text changes only after the caller feeds the new query back.
            OutlinedTextField(
                value         = state.query,
                onValueChange = { onEvent(SearchUiEvent.QueryChanged(it)) },
                modifier      = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
                placeholder   = { Text(stringResource(R.string.search_hint)) },
                leadingIcon   = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine    = true,
            )

            // The tab row exists only when markets can be searched; index 0 means products and 1
            // means markets, matching the TabSelected values sent.
            if (state.showMarketTab) {
                TabRow(selectedTabIndex = state.selectedTab) {
                    Tab(
                        selected  = state.selectedTab == 0,
                        onClick   = { onEvent(SearchUiEvent.TabSelected(0)) },
                        text      = {
                            Text(
                                text = productsTabTitle,
                            )
                        },
                    )
                    Tab(
                        selected  = state.selectedTab == 1,
                        onClick   = { onEvent(SearchUiEvent.TabSelected(1)) },
                        text      = {
                            Text(
                                text = marketsTabTitle,
                            )
                        },
                    )
                }
            }

            // The prompt wins over every tab: "ab" shows the prompt, while "abc" shows results for
            // the selected tab.
            if (state.query.length <= 2) {
                Box(
                    modifier         = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text  = stringResource(R.string.search_empty_prompt),
                        color = ImisColors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            } else if (state.showMarketTab && state.selectedTab == 1) {
                // Markets appear only when the tab row is visible and index 1 is selected; if
                // showMarketTab is false, a selectedTab of 1 still falls through to products.
                MarketsTab(
                    state           = state,
                    onMarketClicked = { id -> onEvent(SearchUiEvent.MarketClicked(id)) },
                    onRetryMarkets  = { onEvent(SearchUiEvent.RetryMarkets) },
                )
            } else {
                ProductsTab(
                    products                = products,
                    productCartCounts       = state.productCartCounts,
                    bookmarkOverrides       = state.bookmarkOverrides,
                    onEvent                 = onEvent,
                    onPriceOverrideNavigate = onPriceOverrideNavigate,
                )
            }
        }
    }

    // Composed after and outside the Scaffold, so the sheet overlays the whole screen. Dismissing
    // only sends an event; the sheet goes away when the state clears variantDialogProduct.
    state.variantDialogProduct?.let { product ->
        ImisVariantSelectionSheet(
            title                = product.title,
            lines                = product.toVariantSheetLines(),
            counts               = state.variantCounts,
            onDismiss            = { onEvent(SearchUiEvent.DismissVariantDialog) },
            onVariantSelected    = { id -> onEvent(SearchUiEvent.VariantSelected(id)) },
            onIncrement          = { id -> onEvent(SearchUiEvent.IncrementVariant(id)) },
            onDecrement          = { id -> onEvent(SearchUiEvent.DecrementVariant(id)) },
            onDelete             = { id -> onEvent(SearchUiEvent.DeleteVariant(id)) },
            onProceedToCheckout  = { onEvent(SearchUiEvent.ProceedToCheckoutClicked) },
        )
    }
}
