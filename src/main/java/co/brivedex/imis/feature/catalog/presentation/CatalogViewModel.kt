/*
 * Drives a catalog screen that lists products and, in multi-shop mode, markets. UI events go into
 * onEvent, which changes one CatalogUiState held in a MutableStateFlow and sends one-shot
 * navigation, message and error effects through a buffered channel. Two paging streams are derived
 * from that state. Products are re-queried whenever the fields gathered in ProductQueryKey change.
 * Markets are re-queried from MarketsQueryKey, but only after the markets tab has been activated.
 * Collectors started in init copy the app config and cart summary into the same state, while the
 * variant sheet keeps its counts in state until checkout writes them to the cart.
 */
package co.brivedex.imis.feature.catalog.presentation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.config.domain.supportsCatalogMarketTab
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.location.DeviceLocationProvider
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartSummaryUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.SetCartItemCountUseCase
import co.brivedex.imis.feature.catalog.domain.model.SelectedAttributeFilter
import co.brivedex.imis.feature.catalog.domain.model.refineCategoryCatalogTabsAfterLoad
import co.brivedex.imis.feature.catalog.domain.usecase.GetBrandsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetCategoriesUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductForVariantsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetSubCategoriesWithAttributesUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.ToggleProductBookmarkUseCase
import co.brivedex.imis.feature.catalog.ui.findByPackedId
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Opted into the experimental coroutines API because both paging streams below use flatMapLatest
 * to restart their query when the key changes.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class CatalogViewModel @Inject constructor(
    private val getProductsUseCase: GetProductsUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val getBrandsUseCase: GetBrandsUseCase,
    private val getSubCategoriesWithAttributesUseCase: GetSubCategoriesWithAttributesUseCase,
    private val toggleProductBookmarkUseCase: ToggleProductBookmarkUseCase,
    private val getProductForVariantsUseCase: GetProductForVariantsUseCase,
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val observeCartSummaryUseCase: ObserveCartSummaryUseCase,
    private val setCartItemCountUseCase: SetCartItemCountUseCase,
    private val decrementCartItemUseCase: DecrementCartItemUseCase,
    private val removeFromCartUseCase: RemoveFromCartUseCase,
    private val getMarketsUseCase: GetMarketsUseCase,
    private val toggleFavoriteMarketUseCase: ToggleFavoriteMarketUseCase,
    private val deviceLocationProvider: DeviceLocationProvider,
    observeAppConfigUseCase: ObserveAppConfigUseCase,
) : ViewModel() {

    /**
     * Every handler changes this through update, which retries its lambda against concurrent
     * changes from launched coroutines, so the copy lambdas should only compute the new state and
     * have no side effects.
     */
    private val _state = MutableStateFlow(CatalogUiState())
    val state: StateFlow<CatalogUiState> = _state.asStateFlow()

    /**
     * Buffered, so effects sent while no one collects are queued instead of suspending the sender;
     * receiveAsFlow hands each effect to a single collector, once.
     */
    private val _effect = Channel<CatalogUiEffect>(Channel.BUFFERED)
    val effect: Flow<CatalogUiEffect> = _effect.receiveAsFlow()

    /**
     * Gate for the markets paging stream; only activateMarketsTab writes it, and nothing in this
     * class sets it back to false.
     */
    private val _marketsTabActivated = MutableStateFlow(false)

    /**
     * Pending debounce for search text; each QueryChanged cancels the previous job, so only text
     * that stays unchanged for SEARCH_DEBOUNCE_MS reaches a query field.
     */
    private var searchDebounceJob: Job? = null

    init {
        // A null config yields empty sort options and turns multi-shop mode off.
        observeAppConfigUseCase()
            .onEach { config ->
                _state.update {
                    it.copy(
                        sortOptions = config?.sortOptions.orEmpty().toImmutableList(),
                        isMultiShopMode = config?.appMode?.supportsCatalogMarketTab() == true,
                    )
                }
            }
            .launchIn(viewModelScope)

        // Cart counts shown per product come from this collector, and IncrementProductInCart and
        // DecrementProductInCart read their current count from here rather than from local edits.
        observeCartSummaryUseCase()
            .onEach { summary ->
                _state.update {
                    it.copy(
                        productCartCounts = summary.productCounts.toImmutableMap(),
                        cartTotalCount = summary.totalCount,
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Uses debouncedQuery, not query, so typing does not refetch until the debounce fires, and
     * blank text becomes null. distinctUntilChanged keeps sheet toggles, cart counts and other
     * unrelated state changes from restarting paging. flatMapLatest cancels the previous paging
     * when the key changes, and cachedIn shares the loaded pages within viewModelScope.
     */
    val products =
        _state
            .map { s ->
                ProductQueryKey(
                    categoryId = s.selectedCategoryId,
                    subCategoryIds = s.selectedSubCategoryIds,
                    marketId = s.selectedMarketId,
                    brandIds = s.selectedBrandIds,
                    tagId = s.selectedTagId,
                    query = s.debouncedQuery.ifBlank { null },
                    sortBy = s.sort.sortBy,
                    sortOrder = s.sort.sortOrder,
                    minPrice = s.minPrice,
                    maxPrice = s.maxPrice,
                    inStockOnly = s.inStockOnly,
                    selectedAttributes = s.selectedAttributes,
                )
            }
            .distinctUntilChanged()
            .flatMapLatest { key ->
                getProductsUseCase(
                    categoryId = key.categoryId,
                    subCategoryIds = key.subCategoryIds,
                    shopId = key.marketId,
                    brandIds = key.brandIds,
                    tagId = key.tagId,
                    query = key.query,
                    sortBy = key.sortBy,
                    sortOrder = key.sortOrder,
                    minPrice = key.minPrice,
                    maxPrice = key.maxPrice,
                    inStockOnly = key.inStockOnly,
                    selectedAttributes = key.selectedAttributes,
                )
            }
            .cachedIn(viewModelScope)

    /**
     * The markets paging stays empty until the markets tab has been activated once; the gate is
     * only ever set to true. After that, any change to search text, location or group ids re-runs
     * the markets query.
     */
    val markets =
        combine(
            _marketsTabActivated,
            _state.map { s ->
                MarketsQueryKey(
                    query = s.marketSearchQuery.ifBlank { null },
                    lat = s.lat,
                    lng = s.lng,
                    groupIds = resolveMarketGroupIds(s),
                )
            }.distinctUntilChanged(),
        ) { activated, marketsKey -> activated to marketsKey }
            .flatMapLatest { (activated, marketsKey) ->
                if (!activated) {
                    // An inactive gate yields empty paging, so no markets request is made.
                    flowOf(PagingData.empty())
                } else {
                    // Until refreshMarketLocation resolves, lat and lng may still be null; when
                    // they arrive, the key changes and this query runs again with coordinates.
                    getMarketsUseCase(
                        query = marketsKey.query,
                        lat = marketsKey.lat,
                        lng = marketsKey.lng,
                        groupIds = marketsKey.groupIds,
                    )
                }
            }
            .cachedIn(viewModelScope)

    /**
     * Single entry point for UI events. Some branches change state synchronously; others launch in
     * viewModelScope, and those launched coroutines have no ordering between them.
     */
    fun onEvent(event: CatalogUiEvent) {
        when (event) {
            is CatalogUiEvent.QueryChanged -> {
                _state.update { it.copy(query = event.value) }
                // Cancelling here drops the previous keystroke's pending write. For example,
                // typing "a", "ab" and "abc" within 500 ms applies only "abc".
                searchDebounceJob?.cancel()
                searchDebounceJob = viewModelScope.launch {
                    delay(SEARCH_DEBOUNCE_MS)
                    val current = _state.value
                    // The target is decided when the delay ends, not when the text was typed. If
                    // the user switches to tab 1 during the 500 ms in multi-shop mode, the text
                    // goes to marketSearchQuery instead of debouncedQuery.
                    if (current.isMultiShopMode && current.selectedTab == 1) {
                        _state.update { it.copy(marketSearchQuery = event.value) }
                    } else {
                        _state.update { it.copy(debouncedQuery = event.value) }
                    }
                }
            }

            is CatalogUiEvent.InitialQuerySet -> {
                // Sets all three query fields at once with no debounce, so both paging keys pick
                // up the text immediately.
                val q = event.value
                _state.update {
                    it.copy(
                        query = q,
                        debouncedQuery = q,
                        marketSearchQuery = q,
                    )
                }
            }

            is CatalogUiEvent.ShowCategorySheet ->
                _state.update { it.copy(showCategorySheet = true) }
            CatalogUiEvent.DismissCategorySheet ->
                _state.update { it.copy(showCategorySheet = false) }
            is CatalogUiEvent.CategorySelected ->
                _state.update {
                    // Picking a category also resets the view to the products tab (index 0).
                    it.copy(
                        selectedCategoryId = event.categoryId,
                        // A selected category shows the products tab, and the markets tab in multi-shop mode.
                        showProductsTab = true,
                        showMarketsTab = it.isMultiShopMode,
                        showCategoryEmpty = false,
                        selectedTab = 0,
                    )
                }
            is CatalogUiEvent.MarketSelected ->
                _state.update { it.copy(selectedMarketId = event.marketId) }
            is CatalogUiEvent.BrandSelected ->
                _state.update {
                    // Replaces the brand selection with a one-element list, or clears it when the
                    // id is null.
                    it.copy(
                        selectedBrandIds = event.brandId?.let { id -> persistentListOf(id) } ?: persistentListOf(),
                    )
                }
            is CatalogUiEvent.BrandToggled -> {
                // Toggles membership; remove drops only the first matching id.
                _state.update {
                    val updated = it.selectedBrandIds.toMutableList()
                    if (updated.contains(event.brandId)) updated.remove(event.brandId)
                    else updated.add(event.brandId)
                    it.copy(selectedBrandIds = updated.toImmutableList())
                }
            }
            is CatalogUiEvent.TagSelected ->
                _state.update { it.copy(selectedTagId = event.tagId) }
            is CatalogUiEvent.ShowSort ->
                _state.update { it.copy(showSortSheet = true) }
            CatalogUiEvent.DismissSort ->
                _state.update { it.copy(showSortSheet = false) }
            is CatalogUiEvent.SortSelected ->
                _state.update { it.copy(sort = event.sort, showSortSheet = false) }
            is CatalogUiEvent.ShowFilter -> {
                // The state is read after the sheet flag is set. Categories and brands are fetched
                // lazily, each only when nothing is selected, nothing is loaded yet and no load is
                // running.
                _state.update { it.copy(showFilterSheet = true) }
                val current = _state.value
                if (current.selectedCategoryId == null && current.categories.isEmpty() && !current.isCategoriesLoading) {
                    loadCategories()
                }
                if (current.selectedBrandIds.isEmpty() && current.brands.isEmpty() && !current.isBrandsLoading) {
                    loadBrands()
                }
            }
            CatalogUiEvent.DismissFilter ->
                _state.update { it.copy(showFilterSheet = false) }
            is CatalogUiEvent.PriceRangeChanged ->
                _state.update { it.copy(minPrice = event.min, maxPrice = event.max) }
            is CatalogUiEvent.InStockToggled ->
                _state.update { it.copy(inStockOnly = event.enabled) }
            is CatalogUiEvent.LatestToggled ->
                _state.update { it.copy(latestOnly = event.enabled) }
            // Clears price, stock, brand and the filter sheet's sub-category and attribute
            // choices, but keeps category, market, tag, sort and search text.
            CatalogUiEvent.ClearFilters ->
                _state.update {
                    it.copy(
                        selectedBrandIds = persistentListOf(),
                        minPrice = null,
                        maxPrice = null,
                        inStockOnly = false,
                        latestOnly = false,
                        showFilterSheet = false,
                        filterParentCategoryId = null,
                        subCategories = persistentListOf(),
                        attributes = persistentListOf(),
                        selectedSubCategoryIds = persistentListOf(),
                        selectedAttributes = persistentListOf(),
                    )
                }
            is CatalogUiEvent.ProductClicked -> viewModelScope.launch {
                // Navigation is sent as an effect, so it is not replayed from state.
                _effect.send(CatalogUiEffect.NavigateToProductDetail(event.productId))
            }
            CatalogUiEvent.DismissError ->
                _state.update { it.copy(error = null) }
            CatalogUiEvent.CartClicked -> viewModelScope.launch {
                navigateToCartOrLogin()
            }
            is CatalogUiEvent.AddToCartClicked -> viewModelScope.launch {
                // Either opens the variant sheet or adds one item directly, depending on whether
                // the product has variants.
                loadProductForVariantSheet(event.product)
            }
            is CatalogUiEvent.IncrementProductInCart -> viewModelScope.launch {
                val product = event.product
                // Reads the count from the cart summary; a product not yet in the cart counts as
                // 0.
                val current = _state.value.productCartCounts[product.id] ?: 0
                // A stock of zero or less is treated as unlimited. For example, with count 3 and
                // existingNumber 3, min(4, 3) = 3, so the count stays at 3.
                val stock = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
                upsertCart(product, minOf(current + 1, stock))
            }
            is CatalogUiEvent.DecrementProductInCart -> viewModelScope.launch {
                val current = _state.value.productCartCounts[event.productId] ?: 0
                // Never goes below 1. Taking the last item out needs RemoveProductFromCart.
                if (current > 1) {
                    decrementCartItemUseCase(event.productId)
                }
            }
            is CatalogUiEvent.RemoveProductFromCart -> viewModelScope.launch {
                removeFromCartUseCase(event.productId)
            }
            // Closing the sheet discards any counts that were not yet checked out.
            CatalogUiEvent.DismissVariantDialog ->
                _state.update {
                    it.copy(
                        variantDialogProduct = null,
                        variantCounts = persistentMapOf(),
                        isVariantLoading = false,
                    )
                }
            is CatalogUiEvent.VariantSelected ->
                _state.update {
                    // Selecting a variant sets its count to 1, replacing any count it already had.
                    it.copy(variantCounts = (it.variantCounts + (event.varietyId to 1)).toImmutableMap())
                }
            is CatalogUiEvent.IncrementVariant ->
                _state.update {
                    // A no-op when the sheet is closed or the packed id matches no variant of the
                    // loaded product.
                    val product = it.variantDialogProduct ?: return@update it
                    val variety = product.varietyAttributes.findByPackedId(event.varietyId)
                        ?: return@update it
                    val maxStock = variety.existingNumber.takeIf { n -> n > 0 } ?: Int.MAX_VALUE
                    val current = it.variantCounts[event.varietyId] ?: 0
                    // Capped at the variant's stock, where a stock of zero or less means
                    // unlimited. For example, with stock 2, counts go 0→1→2→2.
                    val qty = (current + 1).coerceAtMost(maxStock).coerceAtLeast(1)
                    it.copy(variantCounts = (it.variantCounts + (event.varietyId to qty)).toImmutableMap())
                }
            is CatalogUiEvent.DecrementVariant ->
                _state.update {
                    // Variants not in the map are left alone, and counts stop at 1; DeleteVariant
                    // is what removes an entry.
                    val qty = it.variantCounts[event.varietyId] ?: return@update it
                    if (qty > 1) {
                        it.copy(variantCounts = (it.variantCounts + (event.varietyId to qty - 1)).toImmutableMap())
                    } else {
                        it
                    }
                }
            is CatalogUiEvent.DeleteVariant ->
                _state.update { it.copy(variantCounts = (it.variantCounts - event.varietyId).toImmutableMap()) }
            is CatalogUiEvent.ProceedToCheckoutClicked -> viewModelScope.launch {
                // Product and counts are read before any write. The sheet is cleared and
                // navigation still happens when nothing was persisted, that is, with no product or
                // empty counts.
                val product = _state.value.variantDialogProduct
                val counts = _state.value.variantCounts
                if (product != null && counts.isNotEmpty()) {
                    persistVariantsToCart(product, counts)
                }
                _state.update { it.copy(variantDialogProduct = null, variantCounts = persistentMapOf()) }
                navigateToCartOrLogin()
            }
            is CatalogUiEvent.ToggleFavoriteClicked -> viewModelScope.launch {
                // A null or blank access token counts as logged out, and the bookmark request is
                // skipped.
                val loggedIn = !sessionLocalDataSource.currentAccessToken().isNullOrBlank()
                if (!loggedIn) {
                    _effect.send(CatalogUiEffect.NavigateToLogin)
                    return@launch
                }
                when (val result = toggleProductBookmarkUseCase(event.productId)) {
                    is AppResult.Success -> {
                        val payload = result.data
                        // Keeps the bookmark state returned by the server per product id; later
                        // toggles of the same product overwrite the entry.
                        _state.update {
                            it.copy(
                                bookmarkOverrides = (
                                    it.bookmarkOverrides + (event.productId to payload.isBookmarked)
                                    ).toImmutableMap(),
                            )
                        }
                        // Sends the server's message together with a string resource chosen by the
                        // new bookmark state.
                        _effect.send(
                            CatalogUiEffect.ShowMessage(
                                payload.message,
                                if (payload.isBookmarked) {
                                    R.string.fav_added
                                } else {
                                    R.string.fav_removed
                                },
                            ),
                        )
                    }
                    is AppResult.Failure ->
                        _effect.send(CatalogUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
            // Filter sheet sub-sheets
            is CatalogUiEvent.ShowSubCategorySheet ->
                _state.update { it.copy(showSubCategorySheet = true) }
            CatalogUiEvent.DismissSubCategorySheet ->
                _state.update { it.copy(showSubCategorySheet = false) }
            is CatalogUiEvent.ShowBrandSheet ->
                _state.update { it.copy(showBrandSheet = true) }
            CatalogUiEvent.DismissBrandSheet ->
                _state.update { it.copy(showBrandSheet = false) }
            is CatalogUiEvent.ShowPriceSheet ->
                _state.update { it.copy(showPriceSheet = true) }
            CatalogUiEvent.DismissPriceSheet ->
                _state.update { it.copy(showPriceSheet = false) }
            is CatalogUiEvent.ShowAttributeSheet ->
                _state.update { it.copy(attributeSheetId = event.attributeId) }
            CatalogUiEvent.DismissAttributeSheet ->
                _state.update { it.copy(attributeSheetId = null) }
            // Sub-category picker events
            is CatalogUiEvent.FilterParentCategorySelected -> {
                // Clears the old parent's sub-categories, attributes and selections first, so they
                // never mix with the new parent's. This also changes the products key and the
                // market group ids; a null parent only clears.
                val parentId = event.categoryId
                _state.update {
                    it.copy(
                        filterParentCategoryId = parentId,
                        subCategories = persistentListOf(),
                        attributes = persistentListOf(),
                        selectedSubCategoryIds = persistentListOf(),
                        selectedAttributes = persistentListOf(),
                    )
                }
                if (parentId != null) loadSubCategoriesWithAttributes(parentId)
            }
            is CatalogUiEvent.SubCategoryToggled ->
                _state.update {
                    // Toggles membership like BrandToggled; the changed list is part of the
                    // products key and takes precedence in resolveMarketGroupIds.
                    val updated = it.selectedSubCategoryIds.toMutableList()
                    if (updated.contains(event.categoryId)) updated.remove(event.categoryId)
                    else updated.add(event.categoryId)
                    it.copy(selectedSubCategoryIds = updated.toImmutableList())
                }
            is CatalogUiEvent.AttributeValueToggled ->
                _state.update {
                    // Works per attribute id, using the first entry that matches. For example,
                    // with [A:[red]]: toggling A/blue gives [A:[red, blue]]; toggling A/red on
                    // [A:[red]] empties the values and removes A; toggling B/x appends B:[x].
                    val attrId = event.attributeId
                    val value = event.value
                    val updated = it.selectedAttributes.toMutableList()
                    val existing = updated.indexOfFirst { f -> f.id == attrId }
                    if (existing >= 0) {
                        val vals = updated[existing].values.toMutableList()
                        if (vals.contains(value)) vals.remove(value) else vals.add(value)
                        if (vals.isEmpty()) updated.removeAt(existing)
                        else updated[existing] = SelectedAttributeFilter(attrId, vals)
                    } else {
                        updated.add(SelectedAttributeFilter(attrId, listOf(value)))
                    }
                    it.copy(selectedAttributes = updated.toImmutableList())
                }
            is CatalogUiEvent.TabSelected -> {
                // Index 0 requires the products tab and index 1 the markets tab; any other index
                // is allowed. The return leaves onEvent without changes.
                val current = _state.value
                val allowed = when (event.index) {
                    0 -> current.showProductsTab
                    1 -> current.showMarketsTab
                    else -> true
                }
                if (!allowed) return
                _state.update { s ->
                    val query = if (event.index == 1) s.query else s.marketSearchQuery
                    s.copy(selectedTab = event.index, marketSearchQuery = query)
                }
                // The first visit to tab 1 opens the markets gate; every visit requests a fresh
                // location.
                if (event.index == 1) activateMarketsTab()
            }
            is CatalogUiEvent.ApplyInitialTabConfig -> applyInitialTabConfig(event)
            is CatalogUiEvent.RefineTabsAfterLoad -> refineTabsAfterLoad(event)
            is CatalogUiEvent.MarketClicked -> viewModelScope.launch {
                _effect.send(CatalogUiEffect.NavigateToMarketDetail(event.marketId))
            }
            is CatalogUiEvent.MarketFavoriteToggled ->
                toggleMarketFavorite(event.marketId)
            CatalogUiEvent.RefreshMarketLocation -> refreshMarketLocation()
        }
    }

    /**
     * Opening the gate again has no effect, but each call starts a new location lookup.
     */
    private fun activateMarketsTab() {
        _marketsTabActivated.value = true
        refreshMarketLocation()
    }

    /**
     * Applies the tab layout given by the event. Markets paging starts only when the markets tab
     * is shown and no empty state is shown.
     */
    private fun applyInitialTabConfig(event: CatalogUiEvent.ApplyInitialTabConfig) {
        _state.update {
            it.copy(
                showProductsTab = event.showProductsTab,
                showMarketsTab = event.showMarketsTab,
                showCategoryEmpty = event.showEmpty,
                selectedTab = event.initialTab,
            )
        }
        if (event.showMarketsTab && !event.showEmpty) {
            activateMarketsTab()
        }
    }

    /**
     * Runs only in multi-shop mode with a category selected and no empty state already shown.
     * refineCategoryCatalogTabsAfterLoad may return null, which leaves the tabs as they are.
     */
    private fun refineTabsAfterLoad(event: CatalogUiEvent.RefineTabsAfterLoad) {
        val current = _state.value
        if (!current.isMultiShopMode || current.showCategoryEmpty || current.selectedCategoryId == null) {
            return
        }
        refineCategoryCatalogTabsAfterLoad(
            current.showProductsTab,
            current.showMarketsTab,
            event.hasProducts,
            event.hasMarkets,
            event.productsLoaded,
            event.marketsLoaded,
        )?.let {
            // The new layout is applied only when a visibility flag differs, so an identical
            // result does not reset selectedTab to its initialTab.
            if (
                it.showProductsTab != current.showProductsTab ||
                it.showMarketsTab != current.showMarketsTab ||
                it.showEmpty != current.showCategoryEmpty
            ) {
                _state.update { s ->
                    s.copy(
                        showProductsTab = it.showProductsTab,
                        showMarketsTab = it.showMarketsTab,
                        showCategoryEmpty = it.showEmpty,
                        selectedTab = it.initialTab,
                    )
                }
                if (it.showMarketsTab && !it.showEmpty) {
                    activateMarketsTab()
                }
            }
        }
    }

    /**
     * Holds market ids whose favorite state was flipped locally. Toggling the same id twice
     * removes it from the set.
     */
    private fun toggleMarketFavorite(marketId: Int) {
        _state.update {
            it.copy(
                marketToggledFavoriteIds = if (it.marketToggledFavoriteIds.contains(marketId)) {
                    it.marketToggledFavoriteIds - marketId
                } else {
                    it.marketToggledFavoriteIds + marketId
                },
            )
        }
        // The rollback flips whatever the membership is when the failure arrives.
        viewModelScope.launch {
            // The toggle is shown optimistically; a failed request toggles it back and shows the error.
            val result = toggleFavoriteMarketUseCase(marketId)
            if (result is AppResult.Failure) {
                _state.update {
                    val ids = it.marketToggledFavoriteIds
                    it.copy(marketToggledFavoriteIds = if (ids.contains(marketId)) ids - marketId else ids + marketId)
                }
                _effect.send(CatalogUiEffect.ShowError(result.error.message.orEmpty()))
            }
        }
    }

    /**
     * When no location is available, the previous lat and lng stay, and the markets key does not
     * change.
     */
    private fun refreshMarketLocation() {
        viewModelScope.launch {
            val location = deviceLocationProvider.currentLocation() ?: return@launch
            _state.update {
                it.copy(
                    lat = location.lat,
                    lng = location.lng,
                )
            }
        }
    }

    /** Group ids for the markets query: selected sub-categories, else the filter parent category, else the selected category. */
    internal fun resolveMarketGroupIds(state: CatalogUiState): List<Int> {
        // Priority example: with sub-categories [4, 5], a filter parent 2 and category 1, the
        // result is [4, 5]; with no sub-categories it is [2]; with neither it is [1]; with none of
        // them it is empty.
        return when {
            state.selectedSubCategoryIds.isNotEmpty() -> state.selectedSubCategoryIds
            state.filterParentCategoryId != null -> listOf(state.filterParentCategoryId)
            state.selectedCategoryId != null -> listOf(state.selectedCategoryId)
            else -> emptyList()
        }
    }

    /**
     * Copies the display fields the cart stores alongside each item.
     */
    private fun Product.toCartSnapshot(): CartProductSnapshot = CartProductSnapshot(
        title = title,
        imageUrl = imageUrl,
        price = price,
        finalPrice = finalPrice,
        discount = discount,
        discountPercent = discountPercent,
        marketTitle = marketTitle,
        unit = unit,
        boxPrice = boxPrice,
    )

    /**
     * A failure only clears the loading flag. Categories stay empty, so the next ShowFilter tries
     * again.
     */
    private fun loadCategories() {
        viewModelScope.launch {
            _state.update { it.copy(isCategoriesLoading = true) }
            when (val result = getCategoriesUseCase()) {
                is AppResult.Success -> _state.update {
                    it.copy(categories = result.data.categories.toImmutableList(), isCategoriesLoading = false)
                }
                is AppResult.Failure -> _state.update { it.copy(isCategoriesLoading = false) }
            }
        }
    }

    /**
     * Same pattern as loadCategories: a failure leaves brands empty, so ShowFilter retries.
     */
    private fun loadBrands() {
        viewModelScope.launch {
            _state.update { it.copy(isBrandsLoading = true) }
            when (val result = getBrandsUseCase()) {
                is AppResult.Success -> _state.update {
                    it.copy(brands = result.data.toImmutableList(), isBrandsLoading = false)
                }
                is AppResult.Failure -> _state.update { it.copy(isBrandsLoading = false) }
            }
        }
    }

    /**
     * The result pair holds sub-categories first and attributes second; a failure leaves both
     * empty, as FilterParentCategorySelected cleared them.
     */
    private fun loadSubCategoriesWithAttributes(parentId: Int) {
        viewModelScope.launch {
            _state.update { it.copy(subCategoriesLoading = true) }
            when (val result = getSubCategoriesWithAttributesUseCase(parentId)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        subCategories = result.data.first.toImmutableList(),
                        subCategoriesLoading = false,
                        attributes = result.data.second.toImmutableList(),
                    )
                }
                is AppResult.Failure -> _state.update { it.copy(subCategoriesLoading = false) }
            }
        }
    }

    /**
     * Loads the variants of [product]; opens the variant sheet when it has any,
     * otherwise (or when loading fails) adds one item to the cart.
     */
    private suspend fun loadProductForVariantSheet(product: Product) {
        // On success the fetched product, not the list item, supplies the cart snapshot; on
        // failure the list item is added as it is.
        _state.update { it.copy(isVariantLoading = true) }
        when (val result = getProductForVariantsUseCase(product.id)) {
            is AppResult.Success -> {
                val data = result.data
                if (data.varietyAttributes.isEmpty()) {
                    _state.update { it.copy(isVariantLoading = false) }
                    upsertCart(data, 1)
                } else {
                    openVariantSheet(data)
                }
            }
            is AppResult.Failure -> {
                _state.update { it.copy(isVariantLoading = false) }
                upsertCart(product, 1)
            }
        }
    }

    /**
     * Every opening starts with no variant counts, whatever was picked before.
     */
    private suspend fun openVariantSheet(product: Product) {
        _state.update {
            it.copy(
                variantDialogProduct = product,
                variantCounts = persistentMapOf(),
                isVariantLoading = false,
            )
        }
    }

    /** Sets the cart count of [product] as an item without a variant. */
    private suspend fun upsertCart(product: Product, qty: Int) {
        // A stock of zero or less is passed as Int.MAX_VALUE, meaning no cap.
        val maxStock = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
        setCartItemCountUseCase(
            productId = product.id,
            count = qty,
            maxCount = maxStock,
            snapshot = product.toCartSnapshot(),
        )
    }

    /** Writes every variant with a positive count in [counts] to the cart. */
    private suspend fun persistVariantsToCart(product: Product, counts: Map<Int, Int>) {
        // Counts of zero or less and packed ids that match no variant are skipped. Each write is
        // awaited in turn.
        val snapshot = product.toCartSnapshot()
        counts.forEach { (packedId, qty) ->
            if (qty > 0) {
                val variety = product.varietyAttributes.findByPackedId(packedId) ?: return@forEach
                val maxStock = variety.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
                // Each variant overrides price, final price, discount (negative values become 0)
                // and image, falling back to the product image when the variant has none.
                val perVariant = snapshot.copy(
                    price = variety.price,
                    finalPrice = variety.finalPrice,
                    discount = variety.discount.coerceAtLeast(0),
                    imageUrl = variety.imageUrl ?: snapshot.imageUrl,
                )
                setCartItemCountUseCase(
                    productId = product.id,
                    count = qty,
                    varietyAttributeId = variety.attributeId,
                    varietyAttributeValue = variety.value,
                    maxCount = maxStock,
                    snapshot = perVariant,
                )
            }
        }
    }

    /**
     * Sends exactly one of the two navigation effects, based on the current token.
     */
    private suspend fun navigateToCartOrLogin() {
        // Users without an access token are sent to login instead of the cart.
        val loggedIn = !sessionLocalDataSource.currentAccessToken().isNullOrBlank()
        if (loggedIn) {
            _effect.send(CatalogUiEffect.NavigateToCart)
        } else {
            _effect.send(CatalogUiEffect.NavigateToLogin)
        }
    }

    /**
     * Equality of this key is what restarts product paging; a filter missing from it does not
     * trigger a refetch when changed.
     */
    data class ProductQueryKey(
        val categoryId: Int?,
        val subCategoryIds: List<Int>,
        val marketId: Int?,
        val brandIds: List<Int>,
        val tagId: Int?,
        val query: String?,
        val sortBy: String?,
        val sortOrder: String?,
        val minPrice: Long?,
        val maxPrice: Long?,
        val inStockOnly: Boolean,
        val selectedAttributes: List<SelectedAttributeFilter>,
    )

    /**
     * A change in search text, coordinates or group ids makes the key unequal and restarts markets
     * paging once the gate is open.
     */
    data class MarketsQueryKey(
        val query: String?,
        val lat: Double?,
        val lng: Double?,
        val groupIds: List<Int>,
    )

    companion object {
        /**
         * Quiet period after the last keystroke before the search text is applied to a query.
         */
        private const val SEARCH_DEBOUNCE_MS = 500L
    }
}
