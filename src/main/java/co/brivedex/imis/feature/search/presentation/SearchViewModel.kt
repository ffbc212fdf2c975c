/*
 * Drives a search screen with a product tab and an optional market tab. Each query edit is written
 * to state at once and pushed into a query flow, which two pipelines debounce by 300 ms: one
 * feeding paged products, the other refreshing markets only while tab 1 is shown. Cart counts are
 * mirrored from an observed cart summary, and add-to-cart either writes a single product line
 * directly or opens a variant sheet whose per-variant counts live in state until checkout writes
 * them to the cart. Navigation, messages and errors go out once through a buffered channel rather
 * than through state.
 */
package co.brivedex.imis.feature.search.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.config.domain.supportsCatalogMarketTab
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartSummaryUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.SetCartItemCountUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductForVariantsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductsUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.ToggleProductBookmarkUseCase
import co.brivedex.imis.feature.catalog.ui.findByPackedId
import co.brivedex.imis.feature.markets.domain.usecase.SearchMarketsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Collaborators are injected by Hilt; the app config use case is only collected in init, so it is
 * not kept as a field.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val getProducts: GetProductsUseCase,
    private val searchMarkets: SearchMarketsUseCase,
    private val toggleProductBookmarkUseCase: ToggleProductBookmarkUseCase,
    private val getProductForVariantsUseCase: GetProductForVariantsUseCase,
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val observeCartSummaryUseCase: ObserveCartSummaryUseCase,
    private val setCartItemCountUseCase: SetCartItemCountUseCase,
    private val decrementCartItemUseCase: DecrementCartItemUseCase,
    private val removeFromCartUseCase: RemoveFromCartUseCase,
    observeAppConfigUseCase: ObserveAppConfigUseCase,
) : ViewModel() {

    /**
     * Every change goes through update, an atomic read-modify-write, so the several collectors and
     * event handlers writing here don't overwrite each other's fields.
     */
    private val _state = MutableStateFlow(SearchUiState())
    val state: StateFlow<SearchUiState> = _state.asStateFlow()

    /**
     * Buffered, so effects sent while nothing is collecting are held; receiveAsFlow hands each
     * effect to a single collector only once.
     */
    private val _effect = Channel<SearchUiEffect>(Channel.BUFFERED)
    val effect: Flow<SearchUiEffect> = _effect.receiveAsFlow()

    /**
     * Kept apart from state.query so the debounced pipelines react only to query edits, not to
     * every other state change.
     */
    private val _queryFlow = MutableStateFlow("")

    /**
     * Example: typing "ab" then "abc" within 300 ms emits only "abc", whose length 3 passes the
     * check and starts getProducts, while flatMapLatest drops any earlier paging flow; queries of
     * 0 to 2 characters give empty PagingData, and cachedIn keeps loaded pages for the life of the
     * view model.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    val products = _queryFlow
        .debounce(300L)
        .distinctUntilChanged()
        .flatMapLatest { query ->
            if (query.length > 2) getProducts(query = query) else flowOf(PagingData.empty())
        }
        .cachedIn(viewModelScope)

    /**
     * Holds the in-flight market search so a newer search or retry can cancel it.
     */
    private var marketsJob: Job? = null

    init {
        viewModelScope.launch {
            observeAppConfigUseCase().collect { appConfig ->
                val showMarketTab = appConfig?.appMode?.supportsCatalogMarketTab() == true
                _state.update {
                    it.copy(
                        showMarketTab = showMarketTab,
                        selectedTab = if (showMarketTab) it.selectedTab else 0,
                    )
                }
            }
        }
        viewModelScope.launch {
            // Counts are keyed by product id and are the only source for the increment and
            // decrement handlers below.
            observeCartSummaryUseCase().collect { summary ->
                _state.update { it.copy(productCartCounts = summary.productCounts.toImmutableMap()) }
            }
        }
        viewModelScope.launch {
            @OptIn(FlowPreview::class)
            _queryFlow.debounce(300L).distinctUntilChanged().collect { query ->
            if (_state.value.showMarketTab && _state.value.selectedTab == 1) {
                triggerMarketSearch(query)
            }
            }
        }
    }

    fun onEvent(event: SearchUiEvent) {
        when (event) {
            is SearchUiEvent.QueryChanged -> {
                // The text is stored immediately so the field reflects every keystroke, while both
                // searches wait for the debounce.
                _state.update { it.copy(query = event.query) }
                _queryFlow.value = event.query
            }
            is SearchUiEvent.TabSelected -> {
                // With the market tab hidden, tab changes are ignored, keeping selectedTab at 0.
                if (_state.value.showMarketTab) {
                    _state.update { it.copy(selectedTab = event.index) }
                    // A query of two characters or fewer clears the results left from a longer one.
                    if (event.index == 1) {
                        // Searches with the current query right away instead of waiting for the
                        // next debounced emission.
                        triggerMarketSearch(_state.value.query)
                    }
                }
            }
            is SearchUiEvent.ProductClicked -> viewModelScope.launch {
                _effect.send(SearchUiEffect.NavigateToProduct(event.productId))
            }
            is SearchUiEvent.MarketClicked -> viewModelScope.launch {
                _effect.send(SearchUiEffect.NavigateToMarket(event.marketId))
            }
            SearchUiEvent.RetryMarkets -> triggerMarketSearch(_state.value.query)
            is SearchUiEvent.AddToCartClicked -> viewModelScope.launch {
                val product = event.product
                // A product already carrying variety attributes opens the sheet as is; otherwise
                // the product is loaded by id and the loaded copy decides between the sheet and a
                // direct add.
                if (product.varietyAttributes.isNotEmpty()) {
                    openVariantSheet(product)
                } else {
                    loadProductForVariantSheet(product)
                }
            }
            is SearchUiEvent.IncrementProductInCart -> viewModelScope.launch {
                val product = event.product
                val current = _state.value.productCartCounts[product.id] ?: 0
                // A stock of zero or less means no cap; example: in cart 4, stock 5 gives 5, and a
                // further tap stays at 5.
                val maxQty = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
                upsertCart(product, (current + 1).coerceAtMost(maxQty))
            }
            is SearchUiEvent.DecrementProductInCart -> viewModelScope.launch {
                // A product not in the cart is ignored, and a count of 1 is never decremented
                // here; removing the last unit goes through RemoveProductFromCart.
                val current = _state.value.productCartCounts[event.productId] ?: return@launch
                if (current > 1) decrementCartItemUseCase(event.productId)
            }
            is SearchUiEvent.RemoveProductFromCart -> viewModelScope.launch {
                removeFromCartUseCase(event.productId)
            }
            SearchUiEvent.DismissVariantDialog -> _state.update {
                it.copy(variantDialogProduct = null, variantCounts = persistentMapOf(), isVariantLoading = false)
            }
            is SearchUiEvent.VariantSelected -> _state.update {
                // Picking a variant sets its count to 1, replacing any count it already had.
                it.copy(variantCounts = (it.variantCounts + (event.varietyId to 1)).toImmutableMap())
            }
            is SearchUiEvent.IncrementVariant -> _state.update { s ->
                val product = s.variantDialogProduct ?: return@update s
                // The event is dropped when no sheet is open or the packed id matches no variety.
                val variety = findByPackedId(product.varietyAttributes, event.varietyId) ?: return@update s
                val max = variety.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
                val current = s.variantCounts[event.varietyId] ?: 0
                // Example: count 2 with variety stock 3 becomes 3, and the next tap keeps 3; a
                // stock of zero or less leaves the count uncapped.
                s.copy(variantCounts = (s.variantCounts + (event.varietyId to (current + 1).coerceAtMost(max).coerceAtLeast(1))).toImmutableMap())
            }
            is SearchUiEvent.DecrementVariant -> _state.update { s ->
                val current = s.variantCounts[event.varietyId] ?: return@update s
                // Decrement stops at 1; only DeleteVariant takes an entry out of the map.
                if (current > 1) s.copy(variantCounts = (s.variantCounts + (event.varietyId to current - 1)).toImmutableMap())
                else s
            }
            is SearchUiEvent.DeleteVariant -> _state.update {
                it.copy(variantCounts = (it.variantCounts - event.varietyId).toImmutableMap())
            }
            SearchUiEvent.ProceedToCheckoutClicked -> viewModelScope.launch {
                // Both values are read before the sheet is cleared below; the sheet is closed and
                // navigation happens even when nothing was selected.
                val product = _state.value.variantDialogProduct
                val counts = _state.value.variantCounts
                if (product != null && counts.isNotEmpty()) {
                    persistVariantsToCart(product, counts)
                }
                _state.update {
                    it.copy(variantDialogProduct = null, variantCounts = persistentMapOf())
                }
                navigateToCartOrLogin()
            }
            is SearchUiEvent.ToggleFavoriteClicked -> viewModelScope.launch {
                // Bookmarking needs a session; a null or blank token sends the user to login
                // instead of calling the use case.
                val token = sessionLocalDataSource.currentAccessToken()
                if (token.isNullOrBlank()) {
                    _effect.send(SearchUiEffect.NavigateToLogin)
                    return@launch
                }
                when (val result = toggleProductBookmarkUseCase(event.productId)) {
                    is AppResult.Success -> {
                        _state.update {
                            it.copy(
                                bookmarkOverrides = (it.bookmarkOverrides + (event.productId to result.data.isBookmarked)).toImmutableMap(),
                            )
                        }
                        _effect.send(
                            SearchUiEffect.ShowMessage(
                                message = result.data.message,
                                fallbackResId = if (result.data.isBookmarked) R.string.fav_added else R.string.fav_removed,
                            ),
                        )
                    }
                    is AppResult.Failure -> _effect.send(SearchUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }

    /**
     * Opens the sheet with no variants chosen and any loading flag cleared.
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

    private suspend fun loadProductForVariantSheet(product: Product) {
        // The loading flag is cleared on every branch, by openVariantSheet in the variant case.
        _state.update { it.copy(isVariantLoading = true) }
        when (val full = getProductForVariantsUseCase(product.id)) {
            is AppResult.Success -> {
                val loaded = full.data
                if (loaded.varietyAttributes.isEmpty()) {
                    _state.update { it.copy(isVariantLoading = false) }
                    // A loaded product with no variants skips the sheet and goes into the cart
                    // with quantity 1.
                    upsertCart(loaded, 1)
                } else {
                    openVariantSheet(loaded)
                }
            }
            is AppResult.Failure -> {
                _state.update { it.copy(isVariantLoading = false) }
                // When loading fails, the product from the list is added with quantity 1 rather
                // than showing an error.
                upsertCart(product, 1)
            }
        }
    }

    /**
     * Sets an absolute quantity rather than adding to it, passing the stock as maxCount with the
     * same rule that zero or less means no cap.
     */
    private suspend fun upsertCart(product: Product, quantity: Int) {
        val maxQty = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
        setCartItemCountUseCase(product.id, quantity, maxCount = maxQty, snapshot = product.toCartSnapshot())
    }

    private suspend fun persistVariantsToCart(product: Product, variantCounts: Map<Int, Int>) {
        // Each selected variant becomes its own cart line, identified by product id plus attribute
        // id and value; counts of zero or less and ids not found in the product are skipped
        // silently.
        variantCounts.forEach { (packedVariantId, count) ->
            if (count <= 0) return@forEach
            val attr = findByPackedId(product.varietyAttributes, packedVariantId) ?: return@forEach
            val maxQty = attr.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
            setCartItemCountUseCase(
                productId = product.id,
                count = count,
                varietyAttributeId = attr.attributeId,
                varietyAttributeValue = attr.value,
                maxCount = maxQty,
                snapshot = CartProductSnapshot(
                    title = product.title,
                    imageUrl = attr.imageUrl ?: product.imageUrl,
                    price = attr.price,
                    finalPrice = attr.finalPrice,
                    discount = attr.discount.coerceAtLeast(0L),
                    discountPercent = product.discountPercent,
                    marketTitle = product.marketTitle,
                    unit = product.unit,
                    boxPrice = product.boxPrice,
                ),
            )
        }
    }

    /**
     * Called after checkout, when the items are already in the cart; without a token the user goes
     * to login instead of the cart.
     */
    private suspend fun navigateToCartOrLogin() {
        val token = sessionLocalDataSource.currentAccessToken()
        if (!token.isNullOrBlank()) {
            _effect.send(SearchUiEffect.NavigateToCart)
        } else {
            _effect.send(SearchUiEffect.NavigateToLogin)
        }
    }

    /**
     * Builds the cart snapshot for a product without variants from the product's own fields.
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

    private fun triggerMarketSearch(query: String) {
        // The previous search is cancelled first so its late result cannot overwrite a newer one;
        // a short query clears markets, loading and error together.
        marketsJob?.cancel()
        if (query.length <= 2) {
            _state.update { it.copy(markets = persistentListOf(), isMarketsLoading = false, marketsError = null) }
            return
        }
        marketsJob = viewModelScope.launch {
            // Clearing the error at the start hides an old error while a retry runs.
            _state.update { it.copy(isMarketsLoading = true, marketsError = null) }
            when (val result = searchMarkets(query)) {
                is AppResult.Success -> _state.update {
                    it.copy(markets = result.data.toImmutableList(), isMarketsLoading = false)
                }
                is AppResult.Failure -> _state.update {
                    // On failure the previous market list stays in state next to the error.
                    it.copy(marketsError = result.error.message, isMarketsLoading = false)
                }
            }
        }
    }
}
