/*
 * Sets the favourites screen's contract. The state holds everything except the paged products,
 * which travel as their own flow; the events are what the screen sends, and the effects are
 * one-shot. Bookmark and market removals reach this contract only after the screen's own
 * confirmation, so the view model receives only confirmed actions. The variant events carry packed
 * variety ids from VarietyPacking.
 */
package co.brivedex.imis.feature.favorites.presentation

import androidx.annotation.StringRes
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.model.product.Product
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

/**
 * The favourites screen apart from the paged products: cart counts, the favourite markets with
 * their load state, and the variant sheet.
 */
data class FavoritesUiState(
    val productCartCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val markets: ImmutableList<Market> = persistentListOf(),
    val isVariantLoading: Boolean = false,
    val variantDialogProduct: Product? = null,
    val variantCounts: ImmutableMap<Int, Int> = persistentMapOf(),
)

/** [VariantSelected] and the other variant events carry packed variety ids. */
sealed interface FavoritesUiEvent {
    data class ProductClicked(val productId: Int) : FavoritesUiEvent
    /**
     * Sent only after the user confirms in the screen's dialog, not on the first tap of the heart.
     */
    data class ConfirmRemoveBookmark(val productId: Int) : FavoritesUiEvent
    data class ToggleFavoriteClicked(val productId: Int) : FavoritesUiEvent
    /**
     * Adding and incrementing carry the whole product, while decrementing and removing need only
     * its id.
     */
    data class AddToCartClicked(val product: Product) : FavoritesUiEvent
    data class IncrementProductInCart(val product: Product) : FavoritesUiEvent
    data class DecrementProductInCart(val productId: Int) : FavoritesUiEvent
    data class RemoveProductFromCart(val productId: Int) : FavoritesUiEvent
    data object DismissVariantDialog : FavoritesUiEvent
    data class VariantSelected(val varietyId: Int) : FavoritesUiEvent
    data class IncrementVariant(val varietyId: Int) : FavoritesUiEvent
    data class DecrementVariant(val varietyId: Int) : FavoritesUiEvent
    data class DeleteVariant(val varietyId: Int) : FavoritesUiEvent
    data object ProceedToCheckoutClicked : FavoritesUiEvent
    /**
     * Sent each time the markets tab is tapped, and again on retry after an error.
     */
    data object RefreshMarkets : FavoritesUiEvent
    data class MarketClicked(val marketId: Int) : FavoritesUiEvent
    /**
     * Like ConfirmRemoveBookmark, this is sent only after confirmation.
     */
    data class ConfirmRemoveFavoriteMarket(val marketId: Int) : FavoritesUiEvent
}

sealed interface FavoritesUiEffect {
    data class NavigateToProductDetail(val productId: Int) : FavoritesUiEffect
    data class NavigateToMarketDetail(val marketId: Int) : FavoritesUiEffect

    /** [message] may be null or blank; [resId] is shown then. */
    data class ShowMessage(val message: String?, @StringRes val resId: Int) : FavoritesUiEffect
    data class ShowError(val message: String) : FavoritesUiEffect

    /** The bookmarked products changed on the server; the list reloads. */
    data object RefreshBookmarks : FavoritesUiEffect
}
