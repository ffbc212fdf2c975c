/*
 * Lists what the market page sends to its view model through onEvent: loading, the favourite and
 * bookmark toggles, cart count changes and clearing the error.
 */
package co.brivedex.imis.feature.markets.presentation

sealed interface MarketDetailUiEvent {
    /**
     * force = true is sent only by the retry button after a failed load.
     */
    data class Load(val marketId: Int, val force: Boolean = false) : MarketDetailUiEvent
    data object ToggleFavorite : MarketDetailUiEvent
    data class ToggleProductBookmark(val productId: Int) : MarketDetailUiEvent
    data class AddProductToCart(val productId: Int) : MarketDetailUiEvent
    data class IncrementProductInCart(val productId: Int) : MarketDetailUiEvent
    data class DecrementProductInCart(val productId: Int) : MarketDetailUiEvent
    data class RemoveProductFromCart(val productId: Int) : MarketDetailUiEvent
    data object DismissError : MarketDetailUiEvent
}
