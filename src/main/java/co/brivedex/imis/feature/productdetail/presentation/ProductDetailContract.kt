/*
 * Holds the product page's state, the events its screen sends and the one-off effects it gets
 * back. The state stores only the raw product and the selection. The display getters derive price,
 * stock and availability on each read, preferring the selected variety, then the product, then
 * zero or false. canModifyCart combines those derived values, so it changes whenever the product,
 * the selection or the market state changes.
 */
package co.brivedex.imis.feature.productdetail.presentation

import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.model.product.ProductVariety
import co.brivedex.imis.core.model.product.allowsPurchase
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

/**
 * The product page. The selected variety is named by attribute id and value (null for a product
 * without varieties); the display values follow it. [cartQuantity] is the count of the selected
 * line, [cartTotal] of the whole cart; [productCartCounts] and [bookmarkOverrides] serve the
 * related products.
 */
data class ProductDetailUiState(
    val product: Product? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedVarietyAttributeId: Int? = null,
    val selectedVarietyAttributeValue: String? = null,
    val isCheckingPreorder: Boolean = false,
    val isPreorderLoading: Boolean = false,
    val isInPreorderList: Boolean = false,
    val isAddingToCart: Boolean = false,
    val cartQuantity: Int = 0,
    val cartTotal: Int = 0,
    val productCartCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val bookmarkOverrides: ImmutableMap<Int, Boolean> = persistentMapOf(),
) {
    /**
     * A variety matches only when both the attribute id and the value equal the stored pair. A
     * pair with no match after a reload finds nothing, and the display falls back to the product.
     */
    val selectedVariety: ProductVariety?
        get() = product?.varietyAttributes?.firstOrNull {
            it.attributeId == selectedVarietyAttributeId && it.value == selectedVarietyAttributeValue
        }

    /**
     * A null product counts as not bookmarked.
     */
    val isBookmarked: Boolean get() = product?.isBookmarked == true

    /**
     * With no matching variety the product's price is shown; before the product loads the price is
     * 0.
     */
    val displayPrice: Long get() = selectedVariety?.price ?: product?.price ?: 0L

    val displayFinalPrice: Long get() = selectedVariety?.finalPrice ?: product?.finalPrice ?: 0L

    val displayStock: Int get() = selectedVariety?.existingNumber ?: product?.existingNumber ?: 0

    /**
     * Missing values make the line unavailable, which keeps canModifyCart false.
     */
    val displayAvailable: Boolean get() = selectedVariety?.isAvailable ?: product?.isAvailable ?: false

    /**
     * Reads only cartQuantity, the selected line's count, never cartTotal.
     */
    val isInCart: Boolean get() = cartQuantity > 0

    /** A product not loaded yet counts as open. */
    val isMarketOpen: Boolean get() = product?.isMarketOpen != false

    /** The selected line can be bought: loaded, market open, available and a price that sells. */
    val canModifyCart: Boolean
        get() = product != null && isMarketOpen && displayAvailable &&
            product.priceOverride.allowsPurchase(displayFinalPrice)
}

/**
 * Events from the product screen; the Related ones carry a related product's id rather than acting
 * on the shown product.
 */
sealed interface ProductDetailUiEvent {
    /** [force] reloads the product that is already shown. */
    data class Load(val productId: Int, val force: Boolean = false) : ProductDetailUiEvent
    /**
     * Carries the same id and value pair that selectedVariety matches on.
     */
    data class SelectVariety(val attributeId: Int, val value: String) : ProductDetailUiEvent
    data object IncrementQty : ProductDetailUiEvent
    data object DecrementQty : ProductDetailUiEvent
    data object AddToCart : ProductDetailUiEvent
    data object TogglePreorder : ProductDetailUiEvent
    data object ToggleBookmark : ProductDetailUiEvent
    data object RemoveFromCart : ProductDetailUiEvent
    data object DismissError : ProductDetailUiEvent
    data class RelatedAddToCart(val productId: Int) : ProductDetailUiEvent
    data class RelatedToggleFavorite(val productId: Int) : ProductDetailUiEvent
    data class RelatedIncrementInCart(val productId: Int) : ProductDetailUiEvent
    data class RelatedDecrementInCart(val productId: Int) : ProductDetailUiEvent
    data class RelatedRemoveFromCart(val productId: Int) : ProductDetailUiEvent
}

/**
 * One-off actions such as messages and navigation, kept out of ProductDetailUiState.
 */
sealed interface ProductDetailUiEffect {
    data class ShowMessage(val message: String) : ProductDetailUiEffect
    data class ShowError(val message: String) : ProductDetailUiEffect
    data object AddedToCart : ProductDetailUiEffect
    data object NavigateToCart : ProductDetailUiEffect
    data object NavigateToLogin : ProductDetailUiEffect
    data class NavigateToProduct(val productId: Int) : ProductDetailUiEffect
}
