/*
 * Shows one market's page: a header, action chips, an optional map and a product list with cart
 * and bookmark controls. A top bar handles sharing, the favourite and the cart, and a call button
 * appears when the market has a phone. MarketDetailRoute binds the view model, turns its effects
 * into snackbars and wires navigation. MarketDetailScreen draws only from the state it is given
 * and reports every action through onEvent or a callback. MarketHeader and shareMarket both work
 * only from an already loaded Market.
 */
package co.brivedex.imis.feature.markets.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.AssistChip
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.HtmlContentNavigation
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisCountBadge
import co.brivedex.imis.core.ui.component.ImisFavoriteIcon
import co.brivedex.imis.core.ui.component.ImisProductRowCard
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.markets.presentation.MarketDetailUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketDetailUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketDetailUiState
import co.brivedex.imis.feature.markets.presentation.MarketDetailViewModel
import co.brivedex.imis.feature.support.ui.openPhone
import org.maplibre.android.geometry.LatLng

/**
 * A market's page and its products. Its HTML page is handed to [HtmlContentNavigation] before
 * [onOpenHtml] opens the "content/html" route; the map shows only with a Neshan key.
 */
@Composable
fun MarketDetailRoute(
    marketId: Int,
    neshanApiKey: String,
    onOpenCategory: (Int) -> Unit,
    onOpenProduct: (Int) -> Unit,
    onOpenContact: () -> Unit,
    onOpenComments: (Int) -> Unit,
    onOpenHtml: () -> Unit,
    onBack: () -> Unit,
    onOpenCart: () -> Unit,
    viewModel: MarketDetailViewModel = hiltViewModel(),
) {
    // The state is read through by, so each change recomposes the route and passes a fresh
    // snapshot to MarketDetailScreen.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    // Sends Load without force on entry and whenever marketId changes. Only the retry callback
    // below sends force = true.
    LaunchedEffect(marketId) { viewModel.onEvent(MarketDetailUiEvent.Load(marketId)) }
    // ShowMessage uses the short snackbar and ShowError the long one. A blank error message falls
    // back to the generic request-failed text, so the snackbar never appears empty.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is MarketDetailUiEffect.ShowMessage -> snackbar.show(effect.message)
            is MarketDetailUiEffect.ShowError ->
                snackbar.showLong(effect.message.ifBlank { context.getString(R.string.net_request_failed) })
        }
    }
    // The retry and html callbacks are built here because they need marketId and the view model.
    // For html, HtmlContentNavigation.prepare runs before onOpenHtml so the title, description and
    // base URL are handed over before the route opens, and a null description is passed as an
    // empty string. A blank neshanApiKey sets showMap to false.
    MarketDetailScreen(
        state = state,
        showMap = neshanApiKey.isNotBlank(),
        onEvent = viewModel::onEvent,
        onRetry = { viewModel.onEvent(MarketDetailUiEvent.Load(marketId, force = true)) },
        onOpenCategory = onOpenCategory,
        onOpenProduct = onOpenProduct,
        onOpenContact = onOpenContact,
        onOpenComments = onOpenComments,
        onOpenHtml = { market ->
            HtmlContentNavigation.prepare(market.title, market.description.orEmpty(), viewModel.htmlContentBaseUrl)
            onOpenHtml()
        },
        onShare = { shareMarket(context, it) },
        onBack = onBack,
        onOpenCart = onOpenCart,
    )
}

/**
 * Stateless: every value comes from state and every tap goes out through onEvent or a callback.
 * Share and favourite appear only once a market is loaded, while the cart button is always
 * present.
 */
@Composable
fun MarketDetailScreen(
    state: MarketDetailUiState,
    showMap: Boolean,
    onEvent: (MarketDetailUiEvent) -> Unit,
    onRetry: () -> Unit,
    onOpenCategory: (Int) -> Unit,
    onOpenProduct: (Int) -> Unit,
    onOpenContact: () -> Unit,
    onOpenComments: (Int) -> Unit,
    onOpenHtml: (Market) -> Unit,
    onShare: (Market) -> Unit,
    onBack: () -> Unit,
    onOpenCart: () -> Unit,
) {
    // The context is used by openPhone in the call bar.
    val context = LocalContext.current
    val market = state.market
    Scaffold(
        topBar = {
            ImisTopAppBar(
                title = { Text(market?.title.orEmpty()) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
                actions = {
                    if (market != null) {
                        IconButton(onClick = { onShare(market) }) {
                            Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.market_share))
                        }
                        // The button is disabled while isTogglingFavorite is true, so a second tap
                        // cannot send another toggle before the first returns. The icon shows
                        // market.isFavorite as the state holds it.
                        IconButton(onClick = { onEvent(MarketDetailUiEvent.ToggleFavorite) }, enabled = !state.isTogglingFavorite) {
                            ImisFavoriteIcon(isBookmarked = market.isFavorite, size = ImisDimens.iconMd)
                        }
                    }
                    IconButton(onClick = onOpenCart) {
                        // The badge appears only for a positive count, so a count of zero shows a
                        // bare cart icon.
                        BadgedBox(badge = { if (state.cartCount > 0) ImisCountBadge(state.cartCount) }) {
                            Icon(Icons.Filled.ShoppingCart, contentDescription = stringResource(R.string.cart_title))
                        }
                    }
                },
            )
        },
        bottomBar = {
            val phone = market?.phone
            if (!phone.isNullOrBlank()) {
                // When the phone is null or blank, the call bar is left out entirely and the
                // content gets the full height.
                ImisStickyBottomBar {
                    PrimaryButton(
                        text = stringResource(R.string.market_call),
                        onClick = { openPhone(context, phone) },
                        modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                    )
                }
            }
        },
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            when {
                // The error view shows only while no market is loaded, so a later errorMessage
                // does not replace a page already on screen. A blank message falls back to the
                // request-failed text.
                market == null && state.errorMessage != null -> ErrorView(
                    message = state.errorMessage.ifBlank { stringResource(R.string.net_request_failed) },
                    onRetry = onRetry,
                    modifier = Modifier.fillMaxSize(),
                )
                // Shows the spinner when there is no market and no error yet. It also replaces a
                // loaded page while a reload has isLoading set.
                market == null || state.isLoading -> LoadingBox(Modifier.fillMaxSize())
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = ImisDimens.spacingLg),
                    verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                ) {
                    // The header is given the non-null market that this branch has already
                    // checked.
                    item { MarketHeader(market) }
                    item {
                        // A horizontal LazyRow nested in one LazyColumn item. It holds comments,
                        // about (only with a description), contact, and then one chip per
                        // category, keyed by the category's id.
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = ImisDimens.spacingLg),
                            horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                        ) {
                            item {
                                AssistChip(onClick = { onOpenComments(market.id) }, label = { Text(stringResource(R.string.product_tab_comments)) })
                            }
                            // A null or blank description hides the about chip, so the html route
                            // is never opened empty.
                            if (!market.description.isNullOrBlank()) item {
                                AssistChip(onClick = { onOpenHtml(market) }, label = { Text(stringResource(R.string.market_about)) })
                            }
                            item { AssistChip(onClick = onOpenContact, label = { Text(stringResource(R.string.market_contact)) }) }
                            items(market.categories, key = { it.id }) { category ->
                                AssistChip(onClick = { onOpenCategory(category.id) }, label = { Text(category.title) })
                            }
                        }
                    }
                    // The coordinates are copied into locals so the null checks below can
                    // smart-cast them. Kotlin does not smart-cast properties of a class from
                    // another module.
                    val lat = market.lat
                    val lng = market.lng
                    // The map needs a key and both coordinates. Only a null value hides it, so a
                    // market at 0, 0 still shows.
                    if (showMap && lat != null && lng != null) item {
                        val position = LatLng(lat, lng)
                        // A single marker labelled with the market's title, placed at the same
                        // position the camera targets.
                        MarketsMap(
                            markers = listOf(position to market.title),
                            target = position,
                            targetKey = market.id,
                            modifier = Modifier.fillMaxWidth().height(ImisDimens.marketDetailCoverHeight),
                        )
                    }
                    // The heading switches to the empty-products text when the list is empty, so
                    // the page still ends with a line of text.
                    item {
                        Text(
                            text = stringResource(if (state.products.isEmpty()) R.string.market_products_empty else R.string.market_products),
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(horizontal = ImisDimens.spacingLg),
                        )
                    }
                    // Products are keyed by id, and id is captured once per row so every callback
                    // sends events for this row's product.
                    items(state.products, key = { it.id }) { product ->
                        val id = product.id
                        // cartCount is null when the product is not in the cart. A bookmark
                        // toggled on this page wins over the product's own flag: isBookmarked
                        // false with an override of true shows as bookmarked.
                        ImisProductRowCard(
                            title = product.title,
                            imageUrl = product.imageUrl,
                            price = product.price,
                            finalPrice = product.finalPrice,
                            discountPercent = product.discountPercent,
                            marketTitle = product.shopTitle,
                            existingNumber = product.existingNumber,
                            onClick = { onOpenProduct(id) },
                            modifier = Modifier.padding(horizontal = ImisDimens.spacingLg),
                            priceOverride = product.priceOverride,
                            boxPrice = product.boxPrice,
                            cartCount = state.productCartCounts[id],
                            isBookmarked = state.bookmarkOverrides[id] ?: product.isBookmarked,
                            onAddToCart = { onEvent(MarketDetailUiEvent.AddProductToCart(id)) },
                            onIncrement = { onEvent(MarketDetailUiEvent.IncrementProductInCart(id)) },
                            onDecrement = { onEvent(MarketDetailUiEvent.DecrementProductInCart(id)) },
                            onRemove = { onEvent(MarketDetailUiEvent.RemoveProductFromCart(id)) },
                            onToggleFavorite = { onEvent(MarketDetailUiEvent.ToggleProductBookmark(id)) },
                        )
                    }
                }
            }
        }
    }
}

/** The cover, then the name, address, hours and whether it is open now. */
@Composable
private fun MarketHeader(market: Market) {
    Column {
        // The logo is shown when the market has no cover image.
        ImisAsyncImage(
            model = market.imageUrl ?: market.logoUrl,
            contentDescription = market.title,
            modifier = Modifier.fillMaxWidth().height(ImisDimens.marketDetailCoverHeight),
        )
        Column(
            modifier = Modifier.padding(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs),
        ) {
            Text(market.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            market.address?.let { Text(it, color = ImisColors.onSurfaceVariant) }
            // Hours show only when present and not blank. Otherwise a blank string would show the
            // label with nothing after it.
            market.workHours?.takeIf { it.isNotBlank() }?.let { Text(stringResource(R.string.market_work_hours, it)) }
            // isOpen picks both the text and its colour.
            Text(
                text = stringResource(if (market.isOpen) R.string.search_market_open else R.string.search_market_closed),
                color = if (market.isOpen) ImisColors.stateSuccess else ImisColors.stateError,
            )
        }
    }
}

/** Shares the market's name and address as text. */
private fun shareMarket(context: Context, market: Market) {
    // The name and address are joined by a newline. A null address leaves just the name, with no
    // trailing newline.
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, listOfNotNull(market.title, market.address).joinToString("\n"))
    // With a null title, createChooser shows the system's default chooser. FLAG_ACTIVITY_NEW_TASK
    // lets the start work even when the context is not an Activity.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
