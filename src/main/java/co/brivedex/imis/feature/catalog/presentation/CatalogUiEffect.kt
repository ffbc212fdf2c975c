/*
 * One-time actions sent from catalog screens to the UI: navigation to a product, market, cart or
 * login, or a message to show. ShowMessage pairs optional text with a string resource id.
 */
package co.brivedex.imis.feature.catalog.presentation

import androidx.annotation.StringRes

sealed interface CatalogUiEffect {
    data class NavigateToProductDetail(val productId: Int) : CatalogUiEffect
    data class NavigateToMarketDetail(val marketId: Int) : CatalogUiEffect
    data object NavigateToCart : CatalogUiEffect
    data object NavigateToLogin : CatalogUiEffect
    data class ShowMessage(
        val message: String?,
        @StringRes val fallbackResId: Int
    ) : CatalogUiEffect

    data class ShowError(val message: String) : CatalogUiEffect
}
