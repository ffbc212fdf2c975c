/*
 * Shows a searchable, sortable and filterable product catalog, plus a markets list in multi-shop
 * mode, built on one view model's state and two paged lists. CatalogRoute collects the state, the
 * paged products and the paged markets. It sends the route's arguments to the view model once,
 * then turns the view model's one-off effects into navigation callbacks or toasts. CatalogScreen
 * and its private helpers only read CatalogUiState and the paged items, and send every user action
 * back as a CatalogUiEvent. Each sheet is composed only while its state flag or product is set.
 * The filter sheet keeps the typed price text locally until it closes.
 */
package co.brivedex.imis.feature.catalog.ui

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import co.brivedex.imis.core.config.domain.SortOption
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisCountBadge
import co.brivedex.imis.core.ui.component.ImisIcons
import co.brivedex.imis.core.ui.component.ImisMarketListCard
import co.brivedex.imis.core.ui.component.ImisProductRowCard
import co.brivedex.imis.core.ui.component.ImisSearchField
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.ImisVariantSelectionSheet
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.util.handleProductNav
import co.brivedex.imis.core.ui.util.toEnglishDigits
import co.brivedex.imis.feature.catalog.presentation.CatalogUiEffect
import co.brivedex.imis.feature.catalog.presentation.CatalogUiEvent
import co.brivedex.imis.feature.catalog.presentation.CatalogUiState
import co.brivedex.imis.feature.catalog.presentation.CatalogViewModel

/** Longest price, in digits, the filter's price fields accept. */
private const val MAX_PRICE_DIGITS = 15

/**
 * The catalog: a paged product list narrowed by the route's arguments (category, market, brand,
 * tag, search text) and by the user's search, sort and filters; in multi-shop mode also a markets
 * tab. [productsTab], [marketsTab], [initialTab] and [categoryEmpty] are the tab set-up a category
 * chose. [onContact] is where a call-to-contact price leads.
 */
@Composable
fun CatalogRoute(
    categoryId: Int?,
    marketId: Int?,
    brandId: Int?,
    tagId: Int?,
    query: String?,
    productsTab: Boolean,
    marketsTab: Boolean,
    initialTab: Int,
    categoryEmpty: Boolean,
    title: String?,
    onProduct: (Int) -> Unit,
    onBack: () -> Unit,
    onLogin: () -> Unit,
    onCart: () -> Unit,
    onContact: () -> Unit,
    onMarket: (Int) -> Unit,
    viewModel: CatalogViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes from the latest state when it comes back.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Both paged flows are collected even when only one list is on screen, so the screen can read
    // each list's load state when it refines the tabs.
    val products = viewModel.products.collectAsLazyPagingItems()
    val markets = viewModel.markets.collectAsLazyPagingItems()
    // Read during composition: the effect handler runs outside it.
    val context = LocalContext.current

    // The arguments reach the view model once; the saved flag outlasts a trip to another screen
    // and back, which would otherwise reset the typed search, the chosen tab and the brand filter.
    var argsApplied by rememberSaveable { mutableStateOf(false) }
    // The effect is keyed on the view model, so it starts again only for a new instance or a fresh
    // composition. A configuration change restarts it, but the restored flag skips the body.
    LaunchedEffect(viewModel) {
        if (!argsApplied) {
            argsApplied = true
            // Each argument sends its event only when it is non-null, and always in this order.
            // For example, categoryId 5 and query "tea" send CategorySelected(5), then
            // InitialQuerySet("tea"), then the tab config.
            categoryId?.let { viewModel.onEvent(CatalogUiEvent.CategorySelected(it)) }
            marketId?.let { viewModel.onEvent(CatalogUiEvent.MarketSelected(it)) }
            brandId?.let { viewModel.onEvent(CatalogUiEvent.BrandSelected(it)) }
            tagId?.let { viewModel.onEvent(CatalogUiEvent.TagSelected(it)) }
            query?.let { viewModel.onEvent(CatalogUiEvent.InitialQuerySet(it)) }
            // Last, so it wins over the tabs CategorySelected sets.
            viewModel.onEvent(
                CatalogUiEvent.ApplyInitialTabConfig(productsTab, marketsTab, initialTab, categoryEmpty),
            )
        }
    }

    // Navigation effects call the route's callbacks. Messages become toasts: ShowMessage uses the
    // short duration and ShowError the long one.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is CatalogUiEffect.NavigateToProductDetail -> onProduct(effect.productId)
            is CatalogUiEffect.NavigateToMarketDetail -> onMarket(effect.marketId)
            // These two effects carry no data, so they are matched by equality instead of by type.
            CatalogUiEffect.NavigateToCart -> onCart()
            CatalogUiEffect.NavigateToLogin -> onLogin()
            // A missing or blank message falls back to the resource text.
            is CatalogUiEffect.ShowMessage -> Toast.makeText(
                context,
                effect.message?.takeIf { it.isNotBlank() } ?: context.getString(effect.fallbackResId),
                Toast.LENGTH_SHORT,
            ).show()
            // A failure without a message has nothing to say.
            is CatalogUiEffect.ShowError -> if (effect.message.isNotBlank()) {
                // The context was captured during composition, so the toast uses the Activity's
                // context even though this lambda runs later.
                Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    // An error kept in the state is shown once, then cleared.
    val error = state.error
    // The effect reruns only when the error value changes. The change back to null after
    // DismissError reruns it, but the blank check then does nothing. A new message after that
    // shows again.
    LaunchedEffect(error) {
        if (!error.isNullOrBlank()) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            viewModel.onEvent(CatalogUiEvent.DismissError)
        }
    }

    // The view model's onEvent is passed as a function reference, so the stateless screen never
    // touches the view model itself.
    CatalogScreen(
        state     = state,
        products  = products,
        markets   = markets,
        onEvent   = viewModel::onEvent,
        title     = title,
        onBack    = onBack,
        onContact = onContact,
    )
}

/**
 * Stateless catalog: search field, sort and filter chips, the products/markets tabs (multi-shop
 * mode with both tabs shown), the list, and the sort, filter and variant sheets, each shown while
 * its state flag or product is set. Every action goes out through [onEvent], except back and the
 * call-to-contact price ([onContact]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CatalogScreen(
    state:     CatalogUiState,
    products:  LazyPagingItems<Product>,
    markets:   LazyPagingItems<Market>,
    onEvent:   (CatalogUiEvent) -> Unit,
    title:     String?,
    onBack:    () -> Unit,
    onContact: () -> Unit,
    modifier:  Modifier = Modifier,
) {
    // The tab row needs all three flags. For example, with multi-shop mode on but the products tab
    // hidden, showTabs is false, and showingMarkets alone decides that the markets list fills the
    // screen.
    val showTabs = state.isMultiShopMode && state.showProductsTab && state.showMarketsTab
    // The markets list shows on tab 1, or alone when the products tab is hidden; only in
    // multi-shop mode.
    val showingMarkets = state.isMultiShopMode && state.showMarketsTab &&
        (state.selectedTab == 1 || !state.showProductsTab)

    // In multi-shop mode the tabs follow what the lists actually hold once both have loaded.
    if (state.isMultiShopMode) {
        // Each list counts as settled only after its refresh has finished and it either holds
        // items or has reached the end. A list whose loading has not started therefore stays
        // unsettled.
        val productsLoaded = products.isSettled()
        val marketsLoaded = markets.isSettled()
        val hasProducts = products.itemCount > 0
        val hasMarkets = markets.itemCount > 0
        // The four keys rerun the effect whenever any of them changes. For example, products
        // settling empty while markets still load sends RefineTabsAfterLoad(false, false, true,
        // false), and the markets settling later sends it again with fresh values.
        LaunchedEffect(productsLoaded, marketsLoaded, hasProducts, hasMarkets) {
            // Nothing is sent while neither list has settled, so the first loading state cannot
            // make the view model drop a tab.
            if (productsLoaded || marketsLoaded) {
                onEvent(CatalogUiEvent.RefineTabsAfterLoad(hasProducts, hasMarkets, productsLoaded, marketsLoaded))
            }
        }
    }

    // Content insets are zero, so the content reaches the bottom edge. The lists add the
    // navigation bar height themselves through catalogListPadding, and the sheets use
    // navigationBarsPadding.
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = {
                    Text(
                        text = title ?: stringResource(R.string.catalog_title),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
                actions = {
                    IconButton(onClick = { onEvent(CatalogUiEvent.CartClicked) }) {
                        // The badge shows only with a positive count.
                        BadgedBox(
                            badge = { if (state.cartTotalCount > 0) ImisCountBadge(state.cartTotalCount) },
                        ) {
                            Icon(Icons.Filled.ShoppingCart, contentDescription = stringResource(R.string.catalog_cart))
                        }
                    }
                },
            )
        },
        containerColor = ImisColors.surfaceLight,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // The variants of a tapped product are being fetched.
            if (state.isVariantLoading) {
                // The bar sits above the search field and takes layout height only while the
                // variants load.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = ImisColors.brand)
            }
            // Every keystroke sends QueryChanged. The field shows state.query, so typed text
            // appears only once the view model has written it back into the state.
            ImisSearchField(
                query = state.query,
                onQueryChange = { onEvent(CatalogUiEvent.QueryChanged(it)) },
                placeholder = stringResource(R.string.catalog_search_hint),
            )
            // The chips sit between the search field and the tabs. Their selected look comes from
            // the state: a sort title, or any active filter.
            CatalogToolbar(state = state, onEvent = onEvent)

            // The row is composed only when both tabs apply. Otherwise the content below picks its
            // list from showingMarkets without a tab row.
            if (showTabs) {
                // Tab indices follow declaration order: 0 is products and 1 is markets.
                PrimaryTabRow(
                    selectedTabIndex = if (showingMarkets) 1 else 0,
                    containerColor = ImisColors.surfaceWhite,
                    contentColor = ImisColors.brand,
                ) {
                    // Inside the tab row both tabs are shown, so showingMarkets reduces to
                    // selectedTab == 1. Any other index, such as 0 or 2, highlights products.
                    Tab(
                        selected = !showingMarkets,
                        onClick = { onEvent(CatalogUiEvent.TabSelected(0)) },
                        text = { Text(stringResource(R.string.catalog_tab_products)) },
                    )
                    Tab(
                        selected = showingMarkets,
                        onClick = { onEvent(CatalogUiEvent.TabSelected(1)) },
                        text = { Text(stringResource(R.string.catalog_tab_markets)) },
                    )
                }
            }

            // weight(1f) gives the list everything left below the search field, chips and tabs, so
            // it scrolls on its own instead of pushing the header off the screen.
            Box(modifier = Modifier.weight(1f)) {
                // Branch order matters. The category-empty view wins over both lists, and the
                // markets list wins over products.
                when {
                    // A category with nothing in it, as the categories screen or the loaded lists
                    // found.
                    state.showCategoryEmpty -> EmptyView(
                        title = stringResource(R.string.catalog_empty),
                        modifier = Modifier.fillMaxSize(),
                    )
                    // The markets list reads only the paged markets and sends MarketClicked for a
                    // tapped row.
                    showingMarkets -> CatalogMarketsList(markets = markets, onEvent = onEvent)
                    else -> CatalogProductsList(
                        state = state,
                        products = products,
                        onEvent = onEvent,
                        onContact = onContact,
                    )
                }
            }
        }
    }

    // The sort sheet stays composed while showSortSheet is true. Picking an option sends
    // SortSelected, and dismissing sends DismissSort.
    if (state.showSortSheet) {
        CatalogSortSheet(
            options = state.sortOptions,
            selected = state.sort,
            onSelect = { onEvent(CatalogUiEvent.SortSelected(it)) },
            onDismiss = { onEvent(CatalogUiEvent.DismissSort) },
        )
    }

    // The filter sheet's local price text is created when it enters composition and dropped when
    // it leaves. Each opening therefore starts from the state's current prices.
    if (state.showFilterSheet) {
        CatalogFilterSheet(state = state, onEvent = onEvent)
    }

    // Shown while variantDialogProduct is set; dismissing only sends the event.
    state.variantDialogProduct?.let { product ->
        ImisVariantSelectionSheet(
            title               = product.title,
            lines               = product.toVariantSheetLines(),
            counts              = state.variantCounts,
            onDismiss           = { onEvent(CatalogUiEvent.DismissVariantDialog) },
            onVariantSelected   = { id -> onEvent(CatalogUiEvent.VariantSelected(id)) },
            onIncrement         = { id -> onEvent(CatalogUiEvent.IncrementVariant(id)) },
            onDecrement         = { id -> onEvent(CatalogUiEvent.DecrementVariant(id)) },
            onDelete            = { id -> onEvent(CatalogUiEvent.DeleteVariant(id)) },
            onProceedToCheckout = { onEvent(CatalogUiEvent.ProceedToCheckoutClicked) },
        )
    }
}

/**
 * Whether a paged list has finished its first load: it holds items, or its source said there is
 * nothing more. A list not yet started (the markets before their tab opens) does not count.
 */
private fun LazyPagingItems<*>.isSettled(): Boolean =
    loadState.refresh is LoadState.NotLoading && (itemCount > 0 || loadState.append.endOfPaginationReached)

/** The sort and filter chips. Sort is offered only when the config gives sort options. */
@Composable
private fun CatalogToolbar(state: CatalogUiState, onEvent: (CatalogUiEvent) -> Unit) {
    // The horizontal padding matches the lists' start and end padding, so the chips line up with
    // the rows below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.spacingLg),
        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        // With no sort options from the config the sort chip is absent, and the filter chip stands
        // alone.
        if (state.sortOptions.isNotEmpty()) {
            // A blank title in the current sort gives the generic label and an unselected chip.
            // Any other title becomes both the label and the selected look.
            CatalogChip(
                label = state.sort.title.ifBlank { stringResource(R.string.catalog_sort) },
                icon = CatalogIcons.sort,
                selected = state.sort.title.isNotBlank(),
                onClick = { onEvent(CatalogUiEvent.ShowSort) },
            )
        }
        // The filter chip looks selected when hasActiveFilters finds any filter set. Search text
        // and sort never count.
        CatalogChip(
            label = stringResource(R.string.catalog_filter),
            icon = CatalogIcons.filter,
            selected = state.hasActiveFilters(),
            onClick = {
                onEvent(CatalogUiEvent.ShowFilter)
                // A catalog opened on a category loads no category list (ShowFilter skips it), so
                // the sheet offers that category's own sub-categories and attributes instead.
                val categoryId = state.selectedCategoryId
                if (categoryId != null && state.filterParentCategoryId == null && !state.subCategoriesLoading) {
                    // The guard sends this event only once. It is skipped when a parent is already
                    // chosen or its sub-categories are already loading, so reopening the sheet
                    // does not request them again.
                    onEvent(CatalogUiEvent.FilterParentCategorySelected(categoryId))
                }
            },
        )
    }
}

/**
 * Any single filter makes the chip selected. For example, a minPrice of 0 counts, because only
 * null means no bound. The parent category counts too, including one set automatically when the
 * sheet was opened.
 */
private fun CatalogUiState.hasActiveFilters(): Boolean =
    filterParentCategoryId != null || selectedSubCategoryIds.isNotEmpty() || selectedAttributes.isNotEmpty() ||
        selectedBrandIds.isNotEmpty() || minPrice != null || maxPrice != null || inStockOnly

/**
 * A FilterChip with a small leading icon and a one-line label that ellipsizes when too long.
 */
@Composable
private fun CatalogChip(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // Unselected chips are white, and selected ones take the primary container with brand-coloured
    // text and icon. The other colours are the Material defaults.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        leadingIcon = { Icon(icon, contentDescription = null, modifier = Modifier.size(ImisDimens.iconSm)) },
        colors = FilterChipDefaults.filterChipColors(
            containerColor = ImisColors.surfaceWhite,
            selectedContainerColor = ImisColors.statePrimaryContainer,
            selectedLabelColor = ImisColors.brand,
            selectedLeadingIconColor = ImisColors.brand,
        ),
    )
}

/**
 * The paged products. Only the refresh state chooses between full-screen loading, error, empty
 * and the list; the next page shows a footer.
 */
@Composable
private fun CatalogProductsList(
    state:     CatalogUiState,
    products:  LazyPagingItems<Product>,
    onEvent:   (CatalogUiEvent) -> Unit,
    onContact: () -> Unit,
    modifier:  Modifier = Modifier,
) {
    // Only the refresh state is checked here, so a failed or loading next page never replaces a
    // list that already shows rows.
    when (val refresh = products.loadState.refresh) {
        is LoadState.Loading -> LoadingBox(modifier = modifier.fillMaxSize())

        is LoadState.Error -> ErrorView(
            message = refresh.error.message ?: stringResource(R.string.catalog_load_error),
            onRetry = products::retry,
            modifier = modifier.fillMaxSize(),
        )

        else -> if (products.itemCount == 0) {
            // This is reached only when the refresh is neither loading nor failed and no items are
            // loaded.
            EmptyView(title = stringResource(R.string.catalog_empty), modifier = modifier.fillMaxSize())
        } else {
            // Read here: the click handlers run outside composition.
            val context = LocalContext.current
            // Rows are spaced by spacingSm, and the content padding keeps the last row clear of
            // the navigation bar.
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                contentPadding = catalogListPadding(),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                // Keys are product ids, which must be unique across all loaded pages because
                // LazyColumn rejects duplicate keys. A slot whose item is still a null placeholder
                // draws nothing.
                items(count = products.itemCount, key = products.itemKey { it.id }) { index ->
                    val product = products[index] ?: return@items
                    // cartCount is null for a product not in the cart map. An entry for the id in
                    // bookmarkOverrides wins over the bookmark flag the page was loaded with.
                    CatalogProductCard(
                        product = product,
                        cartCount = state.productCartCounts[product.id],
                        isBookmarked = state.bookmarkOverrides[product.id] ?: product.isBookmarked,
                        // The price override decides: the product, its outside link, or contact.
                        onClick = {
                            handleProductNav(
                                priceOverride = product.priceOverride,
                                context = context,
                                onOpenProduct = { onEvent(CatalogUiEvent.ProductClicked(product.id)) },
                                onOpenContactUs = onContact,
                            )
                        },
                        onEvent = onEvent,
                    )
                }
                // The footer follows the next page: a loading row while it loads, or an error row
                // with retry when it fails. NotLoading adds nothing.
                when (val append = products.loadState.append) {
                    is LoadState.Loading -> item { LoadingBox(modifier = Modifier.fillMaxWidth()) }
                    is LoadState.Error -> item {
                        // retry reruns the failed load through the paging library. This is the
                        // same call the full-screen error view uses.
                        ErrorView(
                            message = append.error.message ?: stringResource(R.string.catalog_load_error),
                            onRetry = products::retry,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    else -> Unit
                }
            }
        }
    }
}

/**
 * One product row. Adding goes to the view model, which opens the variant sheet for a product with
 * varieties and otherwise puts one in the cart.
 */
@Composable
private fun CatalogProductCard(
    product:      Product,
    cartCount:    Int?,
    isBookmarked: Boolean,
    onClick:      () -> Unit,
    onEvent:      (CatalogUiEvent) -> Unit,
) = ImisProductRowCard(
    title            = product.title,
    imageUrl         = product.imageUrl,
    price            = product.price,
    finalPrice       = product.finalPrice,
    discountPercent  = product.discountPercent,
    marketTitle      = product.marketTitle,
    existingNumber   = product.existingNumber,
    onClick          = onClick,
    imageSize        = ImisDimens.catalogProductRowImageSize,
    unit             = product.unit,
    priceOverride    = product.priceOverride,
    briefDescription = product.briefDescription,
    countInBox       = product.countInBox,
    boxPrice         = product.boxPrice,
    boxUnit          = product.boxUnit,
    cartCount        = cartCount,
    isBookmarked     = isBookmarked,
    onAddToCart      = { onEvent(CatalogUiEvent.AddToCartClicked(product)) },
    onIncrement      = { onEvent(CatalogUiEvent.IncrementProductInCart(product)) },
    onDecrement      = { onEvent(CatalogUiEvent.DecrementProductInCart(product.id)) },
    onRemove         = { onEvent(CatalogUiEvent.RemoveProductFromCart(product.id)) },
    onToggleFavorite = { onEvent(CatalogUiEvent.ToggleFavoriteClicked(product.id)) },
)

/** The paged markets of the markets tab. */
@Composable
private fun CatalogMarketsList(
    markets:  LazyPagingItems<Market>,
    onEvent:  (CatalogUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Same refresh handling as the products, with the market-specific error and empty texts.
    when (val refresh = markets.loadState.refresh) {
        is LoadState.Loading -> LoadingBox(modifier = modifier.fillMaxSize())

        is LoadState.Error -> ErrorView(
            message = refresh.error.message ?: stringResource(R.string.catalog_markets_load_error),
            onRetry = markets::retry,
            modifier = modifier.fillMaxSize(),
        )

        else -> if (markets.itemCount == 0) {
            // This is reached only when the refresh is neither loading nor failed and no markets
            // are loaded.
            EmptyView(title = stringResource(R.string.catalog_markets_empty), modifier = modifier.fillMaxSize())
        } else {
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                contentPadding = catalogListPadding(),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                // Keys are market ids, unique across pages for the same reason as the product
                // keys. Null placeholders draw nothing.
                items(count = markets.itemCount, key = markets.itemKey { it.id }) { index ->
                    val market = markets[index] ?: return@items
                    // productsCount is always null here, so the card gets no product count from
                    // this screen.
                    ImisMarketListCard(
                        title = market.title,
                        logoUrl = market.logoUrl,
                        imageUrl = market.imageUrl,
                        address = market.address,
                        productsCount = null,
                        rating = market.rating,
                        onClick = { onEvent(CatalogUiEvent.MarketClicked(market.id)) },
                    )
                }
                // Only a loading next page adds a footer. Other append states add no row in this
                // list.
                if (markets.loadState.append is LoadState.Loading) {
                    item { LoadingBox(modifier = Modifier.fillMaxWidth()) }
                }
            }
        }
    }
}

/** List padding that lets the last row scroll clear of the navigation bar. */
@Composable
private fun catalogListPadding(): PaddingValues {
    // The bottom navigation bar inset is read in pixels and converted with the current density.
    // For example, 126 px at density 3 gives 42 dp, which is added to spacing2xl.
    val navBarBottom = with(LocalDensity.current) {
        WindowInsets.navigationBars.getBottom(this).toDp()
    }
    // The start and end padding match the toolbar's horizontal padding, so the cards and chips
    // share one edge.
    return PaddingValues(
        start = ImisDimens.spacingLg,
        end = ImisDimens.spacingLg,
        top = ImisDimens.spacingSm,
        bottom = ImisDimens.spacing2xl + navBarBottom,
    )
}

/** The config's sort options; picking one applies it and closes the sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CatalogSortSheet(
    options:   List<SortOption>,
    selected:  SortOption,
    onSelect:  (SortOption) -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully at once, with no half-height stop. Tapping
    // outside or swiping it away sends onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = ImisColors.surfaceWhite,
    ) {
        // navigationBarsPadding keeps the last option above the bar. verticalScroll lets a long
        // list of options scroll inside the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = ImisDimens.spacingLg)
                .verticalScroll(rememberScrollState()),
        ) {
            CatalogSheetHeader(title = stringResource(R.string.catalog_sort_title), onClose = onDismiss)
            HorizontalDivider(color = ImisColors.surfaceOutline)
            // The whole row and its radio button both call onSelect. The checked option is found
            // by equality with the current sort, so only an equal SortOption shows as chosen.
            options.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(option) }
                        .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingXs),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = option == selected,
                        onClick = { onSelect(option) },
                        colors = RadioButtonDefaults.colors(selectedColor = ImisColors.brand),
                    )
                    Text(
                        text = option.title,
                        color = ImisColors.textH1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * The filter sheet: category (with its sub-categories and attribute values), brands, price range
 * and stock. Chips apply at once; the typed price applies when the sheet closes, by its button or
 * by a swipe, so the list does not reload on every digit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CatalogFilterSheet(state: CatalogUiState, onEvent: (CatalogUiEvent) -> Unit) {
    // The text starts from the state's bound, or empty when it is null. rememberSaveable keeps
    // typed digits across a configuration change while the sheet stays open.
    var minText by rememberSaveable { mutableStateOf(state.minPrice?.toString().orEmpty()) }
    var maxText by rememberSaveable { mutableStateOf(state.maxPrice?.toString().orEmpty()) }
    // Empty text parses to null, so clearing a field removes that bound. For example, with
    // minPrice 1000 and a cleared min field, PriceRangeChanged(null, max) is sent. With both
    // bounds unchanged only DismissFilter is sent. Fifteen digits always fit in a Long, so a valid
    // field never fails to parse.
    val close = {
        val min = minText.toLongOrNull()
        val max = maxText.toLongOrNull()
        if (min != state.minPrice || max != state.maxPrice) {
            onEvent(CatalogUiEvent.PriceRangeChanged(min, max))
        }
        onEvent(CatalogUiEvent.DismissFilter)
    }

    // A swipe or outside tap runs the same close as the button, so typed prices are applied
    // however the sheet is left.
    ModalBottomSheet(
        onDismissRequest = close,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = ImisColors.surfaceWhite,
    ) {
        // navigationBarsPadding is on the outer column, so the action buttons at the bottom sit
        // above the navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
        ) {
            // The close icon in the header also runs close, so it applies the typed prices too.
            CatalogSheetHeader(title = stringResource(R.string.catalog_filter_title), onClose = close)
            HorizontalDivider(color = ImisColors.surfaceOutline)
            // weight(1f, fill = false) lets the scroll area shrink to its content. It can still
            // not push the divider and the buttons below it out of the sheet.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = ImisDimens.spacingLg),
            ) {
                // Category comes first, then brands, then price and stock. Each section hides
                // itself when it has nothing to show.
                CategoryFilterSection(state = state, onEvent = onEvent)
                BrandFilterSection(state = state, onEvent = onEvent)
                FilterSectionTitle(stringResource(R.string.catalog_filter_price))
                // Each price field takes half of the width. The typed text stays local until close
                // runs.
                Row(horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
                    PriceField(
                        value = minText,
                        onValueChange = { minText = it },
                        label = stringResource(R.string.catalog_filter_price_min),
                        modifier = Modifier.weight(1f),
                    )
                    PriceField(
                        value = maxText,
                        onValueChange = { maxText = it },
                        label = stringResource(R.string.catalog_filter_price_max),
                        modifier = Modifier.weight(1f),
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = ImisDimens.spacingMd),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.catalog_filter_in_stock),
                        modifier = Modifier.weight(1f),
                        color = ImisColors.textH1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Unlike the price, the stock switch sends InStockToggled at once and does not
                    // wait for the sheet to close.
                    Switch(
                        checked = state.inStockOnly,
                        onCheckedChange = { onEvent(CatalogUiEvent.InStockToggled(it)) },
                        colors = SwitchDefaults.colors(checkedTrackColor = ImisColors.brand),
                    )
                }
            }
            // This divider and the button row sit outside the scroll area, so they stay visible
            // however long the filters get.
            HorizontalDivider(color = ImisColors.surfaceOutline)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
                horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The apply button runs the same close as a swipe, sending the changed price range
                // and then DismissFilter.
                PrimaryButton(
                    text = stringResource(R.string.catalog_filter_apply),
                    onClick = close,
                    modifier = Modifier.weight(1f),
                )
                // Clearing closes the sheet as well (the view model does it).
                TextButton(onClick = { onEvent(CatalogUiEvent.ClearFilters) }) {
                    // The clear text uses the error colour. The button sends ClearFilters and does
                    // not touch the local price text.
                    Text(stringResource(R.string.catalog_filter_clear), color = ImisColors.stateError)
                }
            }
        }
    }
}

/**
 * Parent categories (when the list was loaded), then the chosen parent's sub-categories and its
 * attribute values. Tapping the chosen parent again drops it.
 */
@Composable
private fun CategoryFilterSection(state: CatalogUiState, onEvent: (CatalogUiEvent) -> Unit) {
    // The section is shown while categories load or once some are loaded. A catalog that never
    // loaded the list shows no parent chips at all.
    val hasCategories = state.isCategoriesLoading || state.categories.isNotEmpty()
    if (hasCategories) {
        FilterSectionTitle(stringResource(R.string.catalog_filter_category))
        if (state.isCategoriesLoading) {
            LoadingBox(modifier = Modifier.fillMaxWidth())
        } else {
            // A tap toggles the parent. For example, with parent 7 chosen, tapping 7 sends
            // FilterParentCategorySelected(null), and tapping 9 sends it with 9.
            FilterChipGroup(
                items = state.categories,
                label = { it.title },
                isSelected = { it.id == state.filterParentCategoryId },
                onClick = { category ->
                    val next = if (category.id == state.filterParentCategoryId) null else category.id
                    onEvent(CatalogUiEvent.FilterParentCategorySelected(next))
                },
            )
        }
    }
    // While sub-categories load, one loading row stands in for both the sub-categories and the
    // attributes. The early return comes after the parent chips, so they stay visible.
    if (state.subCategoriesLoading) {
        LoadingBox(modifier = Modifier.fillMaxWidth())
        return
    }
    // The sub-categories allow multiple choice, and each tap sends SubCategoryToggled for that id.
    if (state.subCategories.isNotEmpty()) {
        FilterSectionTitle(stringResource(R.string.catalog_filter_subcategories))
        FilterChipGroup(
            items = state.subCategories,
            label = { it.title },
            isSelected = { it.id in state.selectedSubCategoryIds },
            onClick = { onEvent(CatalogUiEvent.SubCategoryToggled(it.id)) },
        )
    }
    // Attributes without values get no title or chips, so an empty attribute leaves no heading
    // behind.
    state.attributes.forEach { attribute ->
        if (attribute.values.isNotEmpty()) {
            // The chosen values for this attribute are found in selectedAttributes by id, or empty
            // when the attribute has no entry.
            val chosen = state.selectedAttributes.firstOrNull { it.id == attribute.id }?.values.orEmpty()
            FilterSectionTitle(attribute.name)
            // Each value string is both its label and its selection key, so equal strings within
            // one attribute show and toggle together.
            FilterChipGroup(
                items = attribute.values,
                label = { it },
                isSelected = { it in chosen },
                onClick = { onEvent(CatalogUiEvent.AttributeValueToggled(attribute.id, it)) },
            )
        }
    }
}

/** The brands, when loaded; several can be chosen. */
@Composable
private fun BrandFilterSection(state: CatalogUiState, onEvent: (CatalogUiEvent) -> Unit) {
    // The section is dropped, title included, when the brands are neither loading nor present.
    if (!state.isBrandsLoading && state.brands.isEmpty()) return
    FilterSectionTitle(stringResource(R.string.catalog_filter_brands))
    if (state.isBrandsLoading) {
        LoadingBox(modifier = Modifier.fillMaxWidth())
    } else {
        // Each tap sends BrandToggled for that brand's id. The chip is selected while the id is in
        // selectedBrandIds.
        FilterChipGroup(
            items = state.brands,
            label = { it.title },
            isSelected = { it.id in state.selectedBrandIds },
            onClick = { onEvent(CatalogUiEvent.BrandToggled(it.id)) },
        )
    }
}

/**
 * A bold heading with a little space above and below it, used for every filter section.
 */
@Composable
private fun FilterSectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = ImisDimens.spacingMd, bottom = ImisDimens.spacingXs),
        color = ImisColors.textH1,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * FlowRow wraps the chips onto new lines as the width runs out. The callers' lambdas decide each
 * chip's label, its selected state and what a tap sends.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> FilterChipGroup(
    items:      List<T>,
    label:      (T) -> String,
    isSelected: (T) -> Boolean,
    onClick:    (T) -> Unit,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
    ) {
        items.forEach { item ->
            FilterChip(
                selected = isSelected(item),
                onClick = { onClick(item) },
                label = { Text(label(item)) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = ImisColors.statePrimaryContainer,
                    selectedLabelColor = ImisColors.brand,
                ),
            )
        }
    }
}

/** A price bound: digits only (Persian digits are taken as typed and stored as ASCII). */
@Composable
private fun PriceField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier) {
    // Every edit is normalised before it reaches the state: digits are converted, every other
    // character is dropped, and the result is cut to MAX_PRICE_DIGITS. For example, pasting
    // "1,250,000" stores "1250000". The number keyboard is only a hint, so this filter does the
    // real work.
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it.toEnglishDigits().filter(Char::isDigit).take(MAX_PRICE_DIGITS)) },
        modifier = modifier,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

/**
 * The title takes the remaining width, and the close button sits at the trailing end.
 */
@Composable
private fun CatalogSheetHeader(title: String, onClose: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = ImisDimens.spacingLg, end = ImisDimens.spacingXs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = ImisColors.textH1,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        // The close button calls onClose. For the filter sheet this applies the typed prices
        // before dismissing.
        IconButton(onClick = onClose) {
            Icon(ImisIcons.Close, contentDescription = stringResource(R.string.common_close), tint = ImisColors.onSurfaceVariant)
        }
    }
}

/** Sort and filter glyphs, which material-icons-core lacks: three bars each, as single paths. */
private object CatalogIcons {
    /** Bars shortening downward from the leading edge; mirrored in right-to-left layouts. */
    val sort: ImageVector by lazy {
        // lazy builds the vector on first use and reuses it afterwards. autoMirror flips it
        // horizontally in right-to-left layouts.
        barsIcon("CatalogSort", "M3,18h6v-2H3v2zM3,6v2h18V6H3zM3,13h12v-2H3v2z", autoMirror = true)
    }

    /** Centred bars narrowing downward. */
    val filter: ImageVector by lazy {
        // autoMirror is false because the bars are centred, so mirroring would not change the
        // icon.
        barsIcon("CatalogFilter", "M10,18h4v-2h-4v2zM3,6v2h18V6H3zM6,13h12v-2H6v2z", autoMirror = false)
    }

    /**
     * A 24 dp icon on a 24-unit viewport maps path coordinates one to one onto dp. The single
     * black fill is replaced by the tint of the Icon that draws it.
     */
    private fun barsIcon(name: String, pathData: String, autoMirror: Boolean): ImageVector =
        ImageVector.Builder(
            name = name,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = autoMirror,
        ).addPath(pathData = addPathNodes(pathData), fill = SolidColor(Color.Black)).build()
}
