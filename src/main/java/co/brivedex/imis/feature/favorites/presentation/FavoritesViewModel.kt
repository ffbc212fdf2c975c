/*
 * Drives the favorites screen by combining a cached paging stream of bookmarked products, a list
 * of favorite markets and a variant sheet for adding products to the cart. Screen state lives in
 * one StateFlow that the UI reads, and one-off navigation, message and refresh requests go out
 * through a buffered channel. All user input enters through onEvent, which either updates state at
 * once or launches a coroutine that calls a use case. Per-product cart counts are not written
 * locally; they are mirrored from the observed cart summary, so every cart write shows up through
 * that stream. Variant choices are kept in variantCounts until checkout writes them to the cart.
 */
package co.brivedex.imis.feature.favorites.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartSummaryUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.SetCartItemCountUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.GetProductForVariantsUseCase
import co.brivedex.imis.feature.catalog.ui.findByPackedId
import co.brivedex.imis.feature.favorites.domain.usecase.GetBookmarksUseCase
import co.brivedex.imis.feature.favorites.domain.usecase.ToggleBookmarkUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetFavoriteMarketsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel of the favorites module.
 *
 * It combines:
 *  - [bookmarks]            — paging stream of bookmarked products.
 *  - variant-sheet state    — per-product load of variations and cart counts.
 *  - favorite-markets state — load of favorite markets with optimistic removal.
 */
@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val getBookmarksUseCase: GetBookmarksUseCase,
    private val toggleBookmarkUseCase: ToggleBookmarkUseCase,
    private val getFavoriteMarketsUseCase: GetFavoriteMarketsUseCase,
    private val toggleFavoriteMarketUseCase: ToggleFavoriteMarketUseCase,
    private val getProductForVariantsUseCase: GetProductForVariantsUseCase,
    private val observeCartSummaryUseCase: ObserveCartSummaryUseCase,
    private val setCartItemCountUseCase: SetCartItemCountUseCase,
    private val decrementCartItemUseCase: DecrementCartItemUseCase,
    private val removeFromCartUseCase: RemoveFromCartUseCase,
) : ViewModel() {

    /**
     * Single source of screen state; every change goes through update so concurrent coroutines
     * don't overwrite each other's fields.
     */
    private val _state = MutableStateFlow(FavoritesUiState())
    val state: StateFlow<FavoritesUiState> = _state.asStateFlow()

    /**
     * Effects are consumed once: receiveAsFlow hands each effect to only one collector, and the
     * buffer holds effects sent while no collector is active.
     */
    private val _effect = Channel<FavoritesUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    // ── Bookmarks ─────────────────────────────────────────────────────────────

    /** Paging stream of bookmarked products, cached in the view model scope. */
    val bookmarks = getBookmarksUseCase()
        .cachedIn(viewModelScope)

    // ── Initial load ──────────────────────────────────────────────────────────

    init {
        // Observe per-product cart counts reactively — covers all cart writes.
        observeCartSummaryUseCase()
            .onEach { summary ->
                _state.update {
                    // Replaces the whole count map on each emission, keyed by product id; the
                    // increment and decrement handlers read their current counts from this map.
                    it.copy(
                        productCartCounts = summary.productCounts.toImmutableMap(),
                    )
                }
            }
            .launchIn(viewModelScope)

        // Markets load once when the view model is created, and again on RefreshMarkets or after a
        // removal.
        loadFavoriteMarkets()
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun loadFavoriteMarkets() {
        viewModelScope.launch {
            // Raises the loading flag and clears any earlier error before the fetch, so a retry
            // doesn't keep showing the old message.
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = getFavoriteMarketsUseCase()) {
                is AppResult.Success -> _state.update { it.copy(markets = result.data.toImmutableList(), isLoading = false) }
                is AppResult.Failure -> _state.update { it.copy(isLoading = false, errorMessage = result.error.message) }
            }
        }
    }

    /**
     * Fetches product detail with variations, then opens the sheet; adds the product
     * straight to the cart when it has no variation or the load fails.
     */
    private suspend fun loadProductForVariantSheet(product: Product) {
        _state.update { it.copy(isVariantLoading = true) }
        // Fetches the product again by id because the item passed in may lack its variety
        // attributes.
        when (val result = getProductForVariantsUseCase(product.id)) {
            is AppResult.Success -> {
                val full = result.data
                // With no variations the cart count is set to exactly 1 using the fetched product;
                // an existing count for that product is replaced, not increased.
                if (full.varietyAttributes.isEmpty()) {
                    // No variation — skip sheet and go straight to cart.
                    _state.update { it.copy(isVariantLoading = false) }
                    upsertCart(full, count = 1)
                } else {
                    openVariantSheet(full)
                }
            }
            is AppResult.Failure -> {
                _state.update { it.copy(isVariantLoading = false) }
                // On a failed fetch the product as passed in is added instead, so the tap still
                // puts something in the cart.
                upsertCart(product, count = 1)
            }
        }
    }

    /**
     * Resets variantCounts so choices made for a previously opened product don't carry over into
     * this sheet.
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

    private suspend fun persistVariantsToCart(product: Product, counts: Map<Int, Int>) {
        // Keys are packed variety ids. Zero or negative counts and ids not found among the
        // product's attributes are skipped without an error.
        counts.forEach { (packedId, count) ->
            if (count <= 0) return@forEach
            val attr = findByPackedId(product.varietyAttributes, packedId) ?: return@forEach
            // A stock of zero or less counts as unlimited: existingNumber 0 gives Int.MAX_VALUE as
            // the cap, while 5 gives a cap of 5.
            val max = attr.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
            // Use variety imageUrl, fall back to product-level image.
            val imageUrl = attr.imageUrl ?: product.imageUrl
            // A negative variety discount is stored as 0, for example -200 becomes 0.
            val safeDiscount = if (attr.discount < 0L) 0L else attr.discount
            val snapshot = CartProductSnapshot(
                title = product.title,
                imageUrl = imageUrl,
                price = attr.price,
                finalPrice = attr.finalPrice,
                discount = safeDiscount,
                discountPercent = product.discountPercent,
                marketTitle = product.marketTitle,
                unit = product.unit,
                boxPrice = product.boxPrice,
            )
            // Each chosen variety becomes its own cart line, identified by product id plus
            // attribute id and value; the writes run one after another.
            setCartItemCountUseCase(
                productId = product.id,
                count = count,
                varietyAttributeId = attr.attributeId,
                varietyAttributeValue = attr.value,
                maxCount = max,
                snapshot = snapshot,
            )
        }
    }

    private fun removeBookmark(productId: Int) {
        viewModelScope.launch {
            when (val result = toggleBookmarkUseCase(productId, true)) {
                is AppResult.Success -> {
                    // Sends the message before the refresh request, and the effects arrive in that
                    // order; the paging stream is not changed here, so the list updates only when
                    // the UI acts on RefreshBookmarks.
                    _effect.send(FavoritesUiEffect.ShowMessage(null, R.string.fav_removed))
                    _effect.send(FavoritesUiEffect.RefreshBookmarks)
                }
                is AppResult.Failure -> _effect.send(
                    FavoritesUiEffect.ShowError(result.error.message ?: "خطا در حذف از علاقه‌مندی‌ها"),
                )
            }
        }
    }

    private fun removeFavoriteMarket(marketId: Int) {
        // Optimistic removal: the market disappears from the list before the server call returns.
        _state.update { it.copy(markets = it.markets.filter { m -> m.id != marketId }.toImmutableList()) }
        viewModelScope.launch {
            when (val result = toggleFavoriteMarketUseCase(marketId, true)) {
                is AppResult.Success -> if (result.data) loadFavoriteMarkets()
                is AppResult.Failure -> {
                    // Reloading after a failure brings back the market that was removed
                    // optimistically, and the error text falls back to a fixed string when the
                    // error has no message.
                    loadFavoriteMarkets()
                    _effect.send(FavoritesUiEffect.ShowError(result.error.message ?: "خطا در حذف از علاقه‌مندی‌ها"))
                }
            }
        }
    }


    /**
     * Snapshot for products without a variety: it uses product-level price and discount, with no
     * clamping of the discount.
     */
    private fun Product.toCartSnapshot() = CartProductSnapshot(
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

    /** Sets the cart quantity to [count] for a product without any variety. */
    private suspend fun upsertCart(product: Product, count: Int) {
        // Same stock rule as for variants: existingNumber 0 means no cap, and 8 means the count
        // passed on is capped at 8 by the use case.
        val max = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
        setCartItemCountUseCase(
            productId = product.id,
            count = count,
            maxCount = max,
            snapshot = product.toCartSnapshot(),
        )
    }

    // ── Event handler ─────────────────────────────────────────────────────────

    fun onEvent(event: FavoritesUiEvent) {
        // Each branch either updates state synchronously or launches its own coroutine; the
        // launched branches don't wait for each other.
        when (event) {
            // ── Products ────────────────────────────────────────────────────
            is FavoritesUiEvent.ProductClicked ->
                viewModelScope.launch { _effect.send(FavoritesUiEffect.NavigateToProductDetail(event.productId)) }

            is FavoritesUiEvent.ConfirmRemoveBookmark ->
                removeBookmark(event.productId)

            is FavoritesUiEvent.ToggleFavoriteClicked ->
                removeBookmark(event.productId)

            is FavoritesUiEvent.AddToCartClicked ->
                viewModelScope.launch {
                    // If the product already carries variety attributes, the sheet opens with it
                    // directly; otherwise the detail is fetched to decide between opening the
                    // sheet and adding straight to the cart.
                    if (event.product.varietyAttributes.isNotEmpty()) openVariantSheet(event.product) else loadProductForVariantSheet(event.product)
                }

            is FavoritesUiEvent.IncrementProductInCart ->
                viewModelScope.launch {
                    val p = event.product
                    // A product missing from the cart starts from 0. With current 4 and
                    // existingNumber 5 the new count is 5; with current 5 it stays 5.
                    val current = state.value.productCartCounts[p.id] ?: 0
                    val max = p.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
                    upsertCart(p, count = (current + 1).coerceAtMost(max))
                }

            is FavoritesUiEvent.DecrementProductInCart ->
                viewModelScope.launch {
                    // Products not in the cart are ignored, and a count of 1 is left as is; taking
                    // the last item out goes through RemoveProductFromCart.
                    val current = state.value.productCartCounts[event.productId] ?: return@launch
                    if (current > 1) decrementCartItemUseCase(event.productId)
                }

            is FavoritesUiEvent.RemoveProductFromCart ->
                viewModelScope.launch { removeFromCartUseCase(event.productId) }

            // ── Variant sheet ───────────────────────────────────────────────
            FavoritesUiEvent.DismissVariantDialog ->
                _state.update { it.copy(variantDialogProduct = null, variantCounts = persistentMapOf(), isVariantLoading = false) }

            is FavoritesUiEvent.VariantSelected ->
                _state.update { it.copy(variantCounts = (it.variantCounts + (event.varietyId to 1)).toImmutableMap()) }

            is FavoritesUiEvent.IncrementVariant -> _state.update { s ->
                val product = s.variantDialogProduct ?: return@update s
                // Ignored when no sheet is open or the id matches no attribute of the open
                // product.
                val attr = findByPackedId(product.varietyAttributes, event.varietyId) ?: return@update s
                val max = attr.existingNumber.takeIf { n -> n > 0 } ?: Int.MAX_VALUE
                // Counts start at 1 and stop at stock: an absent entry becomes 1, and 3 with a
                // stock of 3 stays 3.
                s.copy(variantCounts = (s.variantCounts + (event.varietyId to ((s.variantCounts[event.varietyId] ?: 0) + 1).coerceAtMost(max).coerceAtLeast(1))).toImmutableMap())
            }

            is FavoritesUiEvent.DecrementVariant ->
                _state.update { s ->
                    val current = s.variantCounts[event.varietyId] ?: return@update s
                    // Decrement stops at 1; removing a variety entry is done only by
                    // DeleteVariant.
                    if (current > 1) s.copy(variantCounts = (s.variantCounts + (event.varietyId to current - 1)).toImmutableMap()) else s
                }

            is FavoritesUiEvent.DeleteVariant ->
                _state.update { s ->
                    s.copy(variantCounts = (s.variantCounts - event.varietyId).toImmutableMap())
                }

            // Reads product and counts when the coroutine starts, writes every variety to the
            // cart, and then closes the sheet; the sheet closes even when no counts were chosen.
            FavoritesUiEvent.ProceedToCheckoutClicked ->
                viewModelScope.launch {
                    val product = state.value.variantDialogProduct
                    val counts = state.value.variantCounts
                    if (product != null && counts.isNotEmpty()) persistVariantsToCart(product, counts)
                    _state.update { it.copy(variantDialogProduct = null, variantCounts = persistentMapOf()) }
                }

            // ── Markets ─────────────────────────────────────────────────────
            FavoritesUiEvent.RefreshMarkets ->
                loadFavoriteMarkets()

            is FavoritesUiEvent.MarketClicked ->
                viewModelScope.launch { _effect.send(FavoritesUiEffect.NavigateToMarketDetail(event.marketId)) }

            is FavoritesUiEvent.ConfirmRemoveFavoriteMarket ->
                removeFavoriteMarket(event.marketId)
        }
    }
}
