package co.brivedex.imis.feature.search.presentation

import androidx.annotation.StringRes
import co.brivedex.imis.core.model.product.Product

/** [VariantSelected] and the other variant events carry packed variety ids. */
sealed interface SearchUiEvent {
    data class QueryChanged(val query: String) : SearchUiEvent
    data class TabSelected(val index: Int) : SearchUiEvent
    data class ProductClicked(val productId: Int) : SearchUiEvent
    data class MarketClicked(val marketId: Int) : SearchUiEvent
    data object RetryMarkets : SearchUiEvent
    data class AddToCartClicked(val product: Product) : SearchUiEvent
    data class IncrementProductInCart(val product: Product) : SearchUiEvent
    data class DecrementProductInCart(val productId: Int) : SearchUiEvent
    data class RemoveProductFromCart(val productId: Int) : SearchUiEvent
    data object DismissVariantDialog : SearchUiEvent
    data class VariantSelected(val varietyId: Int) : SearchUiEvent
    data class IncrementVariant(val varietyId: Int) : SearchUiEvent
    data class DecrementVariant(val varietyId: Int) : SearchUiEvent
    data class DeleteVariant(val varietyId: Int) : SearchUiEvent
    data object ProceedToCheckoutClicked : SearchUiEvent
    data class ToggleFavoriteClicked(val productId: Int) : SearchUiEvent
}

sealed interface SearchUiEffect {
    data class NavigateToProduct(val productId: Int) : SearchUiEffect
    data class NavigateToMarket(val marketId: Int) : SearchUiEffect
    data object NavigateToLogin : SearchUiEffect
    data object NavigateToCart : SearchUiEffect
    data class ShowError(val message: String) : SearchUiEffect

    /** [message] may be null or blank; [fallbackResId] is shown then. */
    data class ShowMessage(val message: String?, @StringRes val fallbackResId: Int) : SearchUiEffect
}
