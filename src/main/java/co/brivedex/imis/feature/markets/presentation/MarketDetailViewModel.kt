/*
 * Drives the market detail screen by holding one immutable UI state, exposed as a StateFlow, and a
 * buffered channel of one-off effects such as snackbar messages. Screen events come in through
 * onEvent and are routed to loaders, favorite and bookmark toggles, and cart actions, each running
 * in viewModelScope. Two cart flows started at construction keep the cart badge count and the
 * per-product quantities in step with the cart. Cart changes are only issued to the use cases, and
 * the quantities shown come back through those flows rather than being set here.
 */
package co.brivedex.imis.feature.markets.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.allowsPurchase
import co.brivedex.imis.core.network.config.NetworkConfig
import co.brivedex.imis.core.network.config.webBaseUrl
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.usecase.AddToCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.markets.domain.model.MarketProduct
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketDetailUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketProductsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleMarketProductBookmarkUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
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

@HiltViewModel
class MarketDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getMarketDetailUseCase: GetMarketDetailUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteMarketUseCase,
    private val toggleProductBookmarkUseCase: ToggleMarketProductBookmarkUseCase,
    private val getMarketProductsUseCase: GetMarketProductsUseCase,
    private val observeCartCountUseCase: ObserveCartCountUseCase,
    private val observeCartItemsUseCase: ObserveCartItemsUseCase,
    private val addToCartUseCase: AddToCartUseCase,
    private val decrementCartItemUseCase: DecrementCartItemUseCase,
    private val removeFromCartUseCase: RemoveFromCartUseCase,
    networkConfig: NetworkConfig,
) : ViewModel() {

    /** Web base URL derived from the network config. */
    val htmlContentBaseUrl: String = networkConfig.webBaseUrl()

    /**
     * Every change goes through update, so concurrent coroutines each apply their copy to the
     * latest state instead of overwriting each other.
     */
    private val _state = MutableStateFlow(MarketDetailUiState())
    val state: StateFlow<MarketDetailUiState> = _state.asStateFlow()

    /**
     * Effects are consumed once by a single collector through receiveAsFlow; the buffer lets send
     * return without waiting while the screen is not collecting.
     */
    private val _effect = Channel<MarketDetailUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /**
     * Both collectors live in viewModelScope, so they run until the ViewModel is cleared.
     */
    init {
        observeCartCountUseCase()
            .onEach { count -> _state.update { it.copy(cartCount = count) } }
            .launchIn(viewModelScope)

        // Cart cascade: map the base-variant (non-variant) cart items to a
        // productId→count map so each product card can show its live quantity.
        observeCartItemsUseCase()
            .onEach { items -> syncCartCounts(items) }
            .launchIn(viewModelScope)
    }

    /** Handles a UI event from the market detail screen. */
    fun onEvent(event: MarketDetailUiEvent) {
        // Decrement and remove are launched here because they are suspend calls, while the other
        // handlers launch their own coroutines.
        when (event) {
            is MarketDetailUiEvent.Load -> load(event.marketId, event.force)
            MarketDetailUiEvent.ToggleFavorite -> toggleFavorite()
            is MarketDetailUiEvent.ToggleProductBookmark -> toggleProductBookmark(event.productId)
            // Product card → cart cascade. The cart enforces the stock cap via the
            // maxQuantity passed when adding.
            is MarketDetailUiEvent.AddProductToCart -> addProductToCart(event.productId)
            is MarketDetailUiEvent.IncrementProductInCart ->
                incrementProductInCart(event.productId)
            is MarketDetailUiEvent.DecrementProductInCart -> viewModelScope.launch {
                decrementProductInCart(event.productId)
            }
            is MarketDetailUiEvent.RemoveProductFromCart -> viewModelScope.launch {
                // Removes the line whatever its quantity; this is the only event here that takes a
                // product's cart count to zero.
                removeFromCartUseCase(event.productId)
            }
            // Only clears the stored message; errors already sent as effects are unaffected.
            MarketDetailUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }
        }
    }

    /** “Add to cart” tap on a card; skipped when the product can't be purchased. */
    private fun addProductToCart(productId: Int) {
        // Looks the product up in the products already loaded; before they arrive the tap is
        // ignored.
        val product = findProduct(productId) ?: return
        if (!product.priceOverride.allowsPurchase(product.finalPrice)) return
        viewModelScope.launch {
            // maxQuantity = remaining stock; cart clamps to it. Non-positive stock => unbounded.
            val maxQuantity = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
            // The snapshot is built from the card as it is at tap time.
            addToCartUseCase(
                productId = product.id,
                maxCount = maxQuantity,
                snapshot = product.toCartSnapshot(),
            )
        }
    }

    /**
     * Runs the same path as addProductToCart; adding again to an existing line is how the quantity
     * is raised.
     */
    private fun incrementProductInCart(productId: Int) {
        val product = findProduct(productId) ?: return
        if (!product.priceOverride.allowsPurchase(product.finalPrice)) return
        viewModelScope.launch {
            val maxQuantity = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
            addToCartUseCase(
                productId = product.id,
                maxCount = maxQuantity,
                snapshot = product.toCartSnapshot(),
            )
        }
    }

    private suspend fun decrementProductInCart(productId: Int) {
        // The count comes from productCartCounts, which holds only base lines, so a product with
        // only variant lines in the cart is skipped.
        val count = _state.value.productCartCounts[productId] ?: return
        // A count of 1 is left as is, so decrement never empties a line; for example, 2 becomes 1
        // but 1 stays 1.
        if (count > 1) {
            decrementCartItemUseCase(productId)
        }
    }

    private fun findProduct(productId: Int): MarketProduct? =
        _state.value.products.firstOrNull { it.id == productId }

    /**
     * Derives the productId→quantity map for the quantity badge. Variant lines
     * (non-zero [CartItem.varietyAttributeId] or non-empty
     * [CartItem.varietyAttributeValue]) are excluded so the market‑detail cards map
     * 1‑to‑1 with the base product row.
     */
    private fun syncCartCounts(items: List<CartItem>) {
        // For example, an item with varietyAttributeId 5 is dropped. If two base lines share a
        // productId, associate keeps the last one.
        val counts = items
            .filter { it.varietyAttributeId == 0 && it.varietyAttributeValue.isEmpty() }
            .associate { it.productId to it.count }
        // The whole map is replaced, so products no longer in the cart lose their entry.
        _state.update { it.copy(productCartCounts = counts.toImmutableMap()) }
    }

    /** Builds the cart snapshot from a product card. */
    private fun MarketProduct.toCartSnapshot(): CartProductSnapshot {
        // For example, price 1000 and finalPrice 800 give a discount of 200, while finalPrice 1100
        // gives -100, which is stored as 0.
        val saving = price - finalPrice
        return CartProductSnapshot(
            title = title,
            imageUrl = imageUrl,
            price = price,
            finalPrice = finalPrice,
            discount = if (saving < 0) 0L else saving,
            discountPercent = discountPercent,
            marketTitle = shopTitle,
            boxPrice = boxPrice,
        )
    }

    private fun load(marketId: Int, force: Boolean = false) {
        val current = _state.value
        // Skip when already showing the requested market, unless forced.
        if (!force && current.market?.id == marketId) return

        viewModelScope.launch {
            // The spinner shows only when switching to a different market, so a forced refresh of
            // the same market keeps its content on screen.
            _state.update { it.copy(isLoading = it.market?.id != marketId, errorMessage = null) }
            when (val result = getMarketDetailUseCase(marketId)) {
                is AppResult.Success -> _state.update { it.copy(market = result.data, isLoading = false) }
                is AppResult.Failure -> {
                    val message = result.error.message
                    _state.update { it.copy(isLoading = false, errorMessage = message) }
                    // A null error message is sent as an empty string.
                    _effect.send(MarketDetailUiEffect.ShowError(message ?: ""))
                }
            }
        }

        // Load the market's products alongside the details (failure leaves the list
        // unchanged).
        viewModelScope.launch {
            // This runs alongside the detail request, so either result may land first.
            when (val result = getMarketProductsUseCase(marketId)) {
                is AppResult.Success -> _state.update { it.copy(products = result.data.toImmutableList()) }
                is AppResult.Failure -> {
                    // Non-blocking: products are optional content, so no error effect here.
                }
            }
        }
    }

    private fun toggleFavorite() {
        val current = _state.value.market ?: return
        // Rejects taps while a toggle request is marked in flight.
        if (_state.value.isTogglingFavorite) return

        viewModelScope.launch {
            _state.update { it.copy(isTogglingFavorite = true) }
            // Sends the favorite state known before the tap, and result.data is the state after
            // it.
            when (val result = toggleFavoriteUseCase(current.id, current.isFavorite)) {
                is AppResult.Success -> {
                    val now = result.data
                    // Copies the market from the latest state instead of the captured current, so
                    // other fields set meanwhile are kept.
                    _state.update { state ->
                        state.copy(
                            market = state.market?.copy(isFavorite = now),
                            isTogglingFavorite = false,
                        )
                    }
                    // The message is chosen from the server's new state, not from the requested
                    // one.
                    _effect.send(
                        MarketDetailUiEffect.ShowMessage(
                            context.getString(if (now) R.string.fav_added else R.string.fav_removed),
                        ),
                    )
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(isTogglingFavorite = false) }
                    _effect.send(MarketDetailUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }

    /**
     * Toggles a product's bookmark with an optimistic UI update, then confirms (or
     * reverts) from the server.
     */
    private fun toggleProductBookmark(productId: Int) {
        val product = findProduct(productId) ?: return
        // An override beats the loaded flag, so repeated taps flip whatever is shown; for example,
        // isBookmarked false with no override gives wasBookmarked false and optimistic true.
        val wasBookmarked = _state.value.bookmarkOverrides[productId] ?: product.isBookmarked
        val optimistic = !wasBookmarked

        // The card flips at once, before the request returns.
        _state.update {
            it.copy(bookmarkOverrides = (it.bookmarkOverrides + (productId to optimistic)).toImmutableMap())
        }

        viewModelScope.launch {
            // The use case gets the state before the tap.
            when (val result = toggleProductBookmarkUseCase(productId, wasBookmarked)) {
                is AppResult.Success -> {
                    // The server's value replaces the optimistic one even if they differ.
                    val (nowBookmarked, serverMessage) = result.data
                    _state.update {
                        it.copy(
                            bookmarkOverrides = (it.bookmarkOverrides + (productId to nowBookmarked)).toImmutableMap(),
                        )
                    }
                    // Prefer the server-provided message; fall back to a localized label.
                    val message = serverMessage?.takeIf { it.isNotBlank() }
                        ?: context.getString(if (nowBookmarked) R.string.fav_added else R.string.fav_removed)
                    _effect.send(MarketDetailUiEffect.ShowMessage(message))
                }
                is AppResult.Failure -> {
                    // On failure the override is set back to the state before the tap.
                    _state.update {
                        it.copy(
                            bookmarkOverrides = (it.bookmarkOverrides + (productId to wasBookmarked)).toImmutableMap(),
                        )
                    }
                    _effect.send(
                        MarketDetailUiEffect.ShowError(
                            result.error.message ?: context.getString(R.string.net_request_failed),
                        ),
                    )
                }
            }
        }
    }
}
