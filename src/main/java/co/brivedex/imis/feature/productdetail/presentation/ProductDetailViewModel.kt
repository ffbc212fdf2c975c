/*
 * Drives the product detail screen: it loads a product, tracks its cart, bookmark and preorder
 * status, and handles the same actions for the product's related items. Screen state lives in one
 * StateFlow, and one-off signals (messages, errors, navigation) go through a buffered channel.
 * Cart contents come from a long-lived observation started in init, which caches the latest list
 * so counts can be recomputed whenever the product or selected variety changes. Every UI event
 * goes through onEvent, which either changes state directly or calls a handler that runs use cases
 * in viewModelScope.
 */
package co.brivedex.imis.feature.productdetail.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.model.product.allowsPurchase
import co.brivedex.imis.core.model.product.isPreorderAvailable
import co.brivedex.imis.core.network.config.NetworkConfig
import co.brivedex.imis.core.network.config.webBaseUrl
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.usecase.AddToCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.favorites.domain.usecase.ToggleBookmarkUseCase
import co.brivedex.imis.feature.preorder.domain.usecase.DeletePreorderProductUseCase
import co.brivedex.imis.feature.preorder.domain.usecase.IsProductInPreorderListUseCase
import co.brivedex.imis.feature.preorder.domain.usecase.SavePreorderProductUseCase
import co.brivedex.imis.feature.productdetail.domain.usecase.GetProductDetailUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProductDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getProductDetailUseCase: GetProductDetailUseCase,
    private val addToCartUseCase: AddToCartUseCase,
    private val decrementCartItemUseCase: DecrementCartItemUseCase,
    private val removeFromCartUseCase: RemoveFromCartUseCase,
    private val toggleBookmarkUseCase: ToggleBookmarkUseCase,
    private val observeCartItemsUseCase: ObserveCartItemsUseCase,
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val isProductInPreorderListUseCase: IsProductInPreorderListUseCase,
    private val savePreorderProductUseCase: SavePreorderProductUseCase,
    private val deletePreorderProductUseCase: DeletePreorderProductUseCase,
    networkConfig: NetworkConfig,
) : ViewModel() {

    /**
     * Read once at construction and stored as a plain String, so it keeps the value webBaseUrl()
     * returned at that moment.
     */
    val htmlContentBaseUrl: String = networkConfig.webBaseUrl()

    private val _state = MutableStateFlow(ProductDetailUiState())
    val state: StateFlow<ProductDetailUiState> = _state.asStateFlow()

    /**
     * With a BUFFERED channel, send only suspends when the buffer is full. Effects sent while
     * nothing is collecting wait in the buffer, and receiveAsFlow hands each effect to a single
     * collector rather than broadcasting it.
     */
    private val _effect = Channel<ProductDetailUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /**
     * Holds the most recent cart emission so loadProduct and SelectVariety can recompute counts
     * right away instead of waiting for the next emission; it stays empty until the first one
     * arrives.
     */
    private var latestCartItems: List<CartItem> = emptyList()

    init {
        // Runs for the ViewModel's whole lifetime, and every cart change updates both the cache
        // and the derived counts.
        observeCartItemsUseCase()
            .onEach { items ->
                latestCartItems = items
                syncCartCounts(items)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Skips the fetch when the same product id is already in state, unless force is set. The check
     * looks at the loaded product, so a second Load sent while the first is still in flight is not
     * skipped. Example: with product 5 shown, Load(5) does nothing, while Load(5, force = true)
     * refetches without showing the spinner.
     */
    private fun loadProduct(productId: Int, force: Boolean = false) {
        val current = _state.value
        if (!force && current.product?.id == productId) return

        viewModelScope.launch {
            // Only show the loading indicator when a different product is being loaded
            _state.update { it.copy(isLoading = it.product?.id != productId, error = null) }
            when (val result = getProductDetailUseCase(productId)) {
                is AppResult.Success -> {
                    val product = result.data
                    // Chooses the first available variety, or the first variety if none are
                    // available, or null if the product has none. Example: [A unavailable, B
                    // available] picks B, and [A unavailable] picks A.
                    val defaultVariety = product.varietyAttributes.firstOrNull { it.isAvailable }
                        ?: product.varietyAttributes.firstOrNull()
                    // The preorder flags are reset so the previous product's membership does not
                    // carry over before refreshPreorderMembership runs.
                    _state.update {
                        it.copy(
                            product = product,
                            isLoading = false,
                            selectedVarietyAttributeId = defaultVariety?.attributeId,
                            selectedVarietyAttributeValue = defaultVariety?.value,
                            isCheckingPreorder = false,
                            isPreorderLoading = false,
                            isInPreorderList = false,
                        )
                    }
                    // Cart quantity depends on the product id and selected variety, and both may
                    // have just changed, so the counts are recomputed from the cached list.
                    syncCartCounts(latestCartItems)
                    refreshPreorderMembership(product)
                }
                is AppResult.Failure -> {
                    // The message is stored in state for display, and it is also sent as an effect
                    // with "" in place of null.
                    _state.update { it.copy(isLoading = false, error = result.error.message) }
                    _effect.send(ProductDetailUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }

    private fun refreshPreorderMembership(product: Product) {
        // When preorder is unavailable this returns early, so the flags keep the values
        // loadProduct reset them to.
        if (!product.priceOverride.isPreorderAvailable()) return
        viewModelScope.launch {
            val token = sessionLocalDataSource.currentAccessToken()
            // A null or blank token counts as having no session, and the server check is not made.
            if (token.isNullOrBlank()) {
                _state.update { it.copy(isCheckingPreorder = false, isInPreorderList = false) }
                return@launch
            }
            _state.update { it.copy(isCheckingPreorder = true) }
            when (val result = isProductInPreorderListUseCase(product.id)) {
                is AppResult.Success -> _state.update {
                    it.copy(isInPreorderList = result.data, isCheckingPreorder = false)
                }
                is AppResult.Failure -> _state.update {
                    // A failed check is shown as "not in the list" and no error is surfaced.
                    it.copy(isCheckingPreorder = false, isInPreorderList = false)
                }
            }
        }
    }

    /**
     * Returns early unless a product is loaded, canModifyCart holds, and a variety is selected
     * whenever the product has varieties. The state is captured before launch, and every value
     * sent to the use case comes from that capture.
     */
    private fun addToCart() {
        val state = _state.value
        val product = state.product ?: return
        if (!state.canModifyCart) return
        if (product.varietyAttributes.isNotEmpty() && state.selectedVariety == null) return
        viewModelScope.launch {
            _state.update { it.copy(isAddingToCart = true) }
            val selectedVariety = state.selectedVariety
            // Values from the selected variety take precedence over the product's own. A missing
            // id becomes 0 and a missing value becomes "", which is the same key syncCartCounts
            // uses to find items without a variety. The stock cap is the variety's count, or else
            // the product's.
            addToCartUseCase(
                productId = product.id,
                varietyAttributeId = state.selectedVarietyAttributeId ?: 0,
                varietyAttributeValue = state.selectedVarietyAttributeValue.orEmpty(),
                maxCount = selectedVariety?.existingNumber ?: product.existingNumber,
                snapshot = CartProductSnapshot(
                    title = product.title,
                    imageUrl = selectedVariety?.imageUrl ?: product.imageUrl,
                    price = selectedVariety?.price ?: product.price,
                    finalPrice = selectedVariety?.finalPrice ?: product.finalPrice,
                    discount = selectedVariety?.discount ?: product.discount,
                    discountPercent = product.discountPercent,
                    marketTitle = product.marketTitle,
                    unit = product.unit,
                    boxPrice = product.boxPrice,
                ),
            )
            _state.update { it.copy(isAddingToCart = false) }
            // Compares against the quantity captured before adding, so AddedToCart fires only for
            // the first unit of this product and variety.
            if (state.cartQuantity == 0) _effect.send(ProductDetailUiEffect.AddedToCart)
        }
    }

    /**
     * Unlike addToCart, this is guarded by isMarketOpen rather than canModifyCart, and it must be
     * called from a coroutine (onEvent launches it).
     */
    private suspend fun decrementCart() {
        val state = _state.value
        if (!state.isMarketOpen) return
        val product = state.product ?: return
        decrementCartItemUseCase(
            product.id,
            state.selectedVarietyAttributeId ?: 0,
            state.selectedVarietyAttributeValue.orEmpty(),
        )
    }

    private suspend fun removeFromCart() {
        val state = _state.value
        if (!state.isMarketOpen) return
        val product = state.product ?: return
        removeFromCartUseCase(
            product.id,
            state.selectedVarietyAttributeId ?: 0,
            state.selectedVarietyAttributeValue.orEmpty(),
        )
    }

    /**
     * An item counts toward cartQuantity only when its product id, variety id (0 when none) and
     * variety value ("" when none) all match. Example: items (5,0,"",2) and (7,3,"red",1) with
     * product 5 and no variety selected give cartQuantity 2, cartTotal 3 and productCartCounts
     * {5:2}. If a product id repeats, associate keeps the last count.
     */
    private fun syncCartCounts(items: List<CartItem>) {
        val product = _state.value.product
        val quantity = if (product != null) {
            items.firstOrNull {
                it.productId == product.id &&
                    it.varietyAttributeId == (_state.value.selectedVarietyAttributeId ?: 0) &&
                    it.varietyAttributeValue == _state.value.selectedVarietyAttributeValue.orEmpty()
            }?.count ?: 0
        } else 0

        _state.update {
            it.copy(
                cartQuantity = quantity,
                cartTotal = items.sumOf { item -> item.count },
                // Only items without a variety are tracked per product
                productCartCounts = items
                    .filter { item -> item.varietyAttributeId == 0 && item.varietyAttributeValue.isEmpty() }
                    .associate { item -> item.productId to item.count }
                    .toImmutableMap(),
            )
        }
    }

    private fun toggleBookmark() {
        val product = _state.value.product ?: return
        viewModelScope.launch {
            // The current flag is passed in, and result.data is taken as the new bookmarked state.
            when (val result = toggleBookmarkUseCase(product.id, product.isBookmarked)) {
                is AppResult.Success -> {
                    _state.update { current ->
                        current.copy(product = current.product?.copy(isBookmarked = result.data))
                    }
                    _effect.send(
                        ProductDetailUiEffect.ShowMessage(
                            context.getString(
                                if (result.data) R.string.fav_added else R.string.fav_removed,
                            ),
                        ),
                    )
                }
                is AppResult.Failure -> _effect.send(ProductDetailUiEffect.ShowError(result.error.message.orEmpty()))
            }
        }
    }

    /**
     * Needs a product with preorder available. Without a session, the user is sent to login and no
     * request is made.
     */
    private fun togglePreorder() {
        val product = _state.value.product ?: return
        if (!product.priceOverride.isPreorderAvailable()) return

        viewModelScope.launch {
            val token = sessionLocalDataSource.currentAccessToken()
            if (token.isNullOrBlank()) {
                _effect.send(ProductDetailUiEffect.NavigateToLogin)
                return@launch
            }
            // Captured before the request so both the choice of save or delete and the flip on
            // success use the same starting value.
            val current = _state.value.isInPreorderList
            _state.update { it.copy(isPreorderLoading = true) }
            val result = if (!current) {
                savePreorderProductUseCase(product.id)
            } else {
                deletePreorderProductUseCase(product.id)
            }
            when (result) {
                is AppResult.Success -> {
                    _state.update { it.copy(isPreorderLoading = false, isInPreorderList = !current) }
                    // Prefer the server message, fall back to a local one
                    val message = result.data.takeIf { msg -> !msg.isNullOrBlank() }
                        ?: context.getString(
                            if (!current) R.string.product_add_to_preorder
                            else R.string.product_remove_from_preorder,
                        )
                    _effect.send(ProductDetailUiEffect.ShowMessage(message))
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(isPreorderLoading = false) }
                    _effect.send(ProductDetailUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }

    private fun relatedAddToCart(productId: Int) {
        val product = findRelatedProduct(productId) ?: return
        // Products that fail allowsPurchase for their final price are ignored without any
        // feedback.
        if (!product.priceOverride.allowsPurchase(product.finalPrice)) return
        // Products with varieties need a selection on their own detail page
        if (product.varietyAttributes.isNotEmpty()) {
            // Sent from a coroutine because send suspends; nothing is added to the cart on this
            // path.
            viewModelScope.launch { _effect.send(ProductDetailUiEffect.NavigateToProduct(productId)) }
            return
        }
        viewModelScope.launch {
            // Variety arguments are left to the use case's defaults. No AddedToCart effect is sent
            // here, unlike relatedIncrementInCart.
            addToCartUseCase(
                productId = product.id,
                maxCount = product.existingNumber,
                snapshot = CartProductSnapshot(
                    title = product.title,
                    imageUrl = product.imageUrl,
                    price = product.price,
                    finalPrice = product.finalPrice,
                    discount = product.discount,
                    discountPercent = product.discountPercent,
                    marketTitle = product.marketTitle,
                    unit = product.unit,
                    boxPrice = product.boxPrice,
                ),
            )
        }
    }

    private fun relatedIncrementInCart(productId: Int) {
        val product = findRelatedProduct(productId) ?: return
        if (!product.priceOverride.allowsPurchase(product.finalPrice)) return
        viewModelScope.launch {
            // Read before adding, from productCartCounts, which only tracks items without a
            // variety.
            val wasZero = (_state.value.productCartCounts[productId] ?: 0) == 0
            addToCartUseCase(
                productId = product.id,
                maxCount = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE,
                snapshot = CartProductSnapshot(
                    title = product.title,
                    imageUrl = product.imageUrl,
                    price = product.price,
                    finalPrice = product.finalPrice,
                    discount = product.discount,
                    discountPercent = product.discountPercent,
                    marketTitle = product.marketTitle,
                    unit = product.unit,
                    boxPrice = product.boxPrice,
                ),
            )
            if (wasZero) _effect.send(ProductDetailUiEffect.AddedToCart)
        }
    }

    private suspend fun relatedDecrementInCart(productId: Int) {
        val count = _state.value.productCartCounts[productId] ?: 0
        // Only decrements while more than one unit remains. At count 1 nothing happens, and
        // removal goes through RelatedRemoveFromCart. Example: a count of 1 makes no call.
        if (count > 1) decrementCartItemUseCase(productId)
    }

    private fun toggleRelatedFavorite(productId: Int) {
        // An existing override is checked first, then the related product's own flag, then false.
        // Example: a bookmarked related item with no override becomes false right away. On failure
        // it goes back to true; on success it takes the value the server returned.
        val currentFavorite = _state.value.bookmarkOverrides[productId]
            ?: _state.value.product?.relatedProducts?.firstOrNull { it.id == productId }?.isBookmarked
            ?: false
        val optimistic = !currentFavorite
        // Optimistic update, confirmed or reverted once the request finishes
        _state.update { current ->
            current.copy(bookmarkOverrides = (current.bookmarkOverrides + (productId to optimistic)).toImmutableMap())
        }
        viewModelScope.launch {
            when (val result = toggleBookmarkUseCase(productId, currentFavorite)) {
                is AppResult.Success -> {
                    _state.update { current ->
                        current.copy(
                            bookmarkOverrides = (current.bookmarkOverrides + (productId to result.data)).toImmutableMap(),
                        )
                    }
                    _effect.send(
                        ProductDetailUiEffect.ShowMessage(
                            context.getString(
                                if (result.data) R.string.fav_added else R.string.fav_removed,
                            ),
                        ),
                    )
                }
                is AppResult.Failure -> {
                    _state.update { current ->
                        current.copy(
                            bookmarkOverrides = (current.bookmarkOverrides + (productId to currentFavorite)).toImmutableMap(),
                        )
                    }
                    _effect.send(ProductDetailUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }

    /**
     * Searches only the loaded product's related list. It returns null when no product is loaded
     * or the id is not in that list.
     */
    private fun findRelatedProduct(productId: Int): Product? =
        _state.value.product?.relatedProducts?.firstOrNull { it.id == productId }

    /**
     * IncrementQty and AddToCart both run addToCart. Suspend handlers are launched here in
     * viewModelScope, so events return without waiting.
     */
    fun onEvent(event: ProductDetailUiEvent) {
        when (event) {
            is ProductDetailUiEvent.Load -> loadProduct(event.productId, event.force)
            is ProductDetailUiEvent.SelectVariety -> {
                _state.update {
                    it.copy(
                        selectedVarietyAttributeId = event.attributeId,
                        selectedVarietyAttributeValue = event.value,
                    )
                }
                // Run after the selection changes so cartQuantity reflects the line for the newly
                // chosen variety.
                syncCartCounts(latestCartItems)
            }
            ProductDetailUiEvent.IncrementQty -> addToCart()
            ProductDetailUiEvent.DecrementQty -> viewModelScope.launch { decrementCart() }
            ProductDetailUiEvent.AddToCart -> addToCart()
            ProductDetailUiEvent.TogglePreorder -> togglePreorder()
            ProductDetailUiEvent.ToggleBookmark -> toggleBookmark()
            ProductDetailUiEvent.RemoveFromCart -> viewModelScope.launch { removeFromCart() }
            is ProductDetailUiEvent.RelatedAddToCart -> relatedAddToCart(event.productId)
            is ProductDetailUiEvent.RelatedToggleFavorite -> toggleRelatedFavorite(event.productId)
            is ProductDetailUiEvent.RelatedIncrementInCart -> relatedIncrementInCart(event.productId)
            is ProductDetailUiEvent.RelatedDecrementInCart -> viewModelScope.launch {
                relatedDecrementInCart(event.productId)
            }
            is ProductDetailUiEvent.RelatedRemoveFromCart -> viewModelScope.launch {
                removeFromCartUseCase(event.productId)
            }
            // Clears only the stored error; effects already sent are not affected.
            ProductDetailUiEvent.DismissError -> _state.update { it.copy(error = null) }
        }
    }
}
