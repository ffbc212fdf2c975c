/*
 * Contract between the home view model and its UI. HomeUiState is the single snapshot the screen
 * draws from, and it uses immutable collections so Compose can treat it as stable. HomeUiEvent
 * names every user action the screen reports. HomeUiEffect names the one-time outcomes, mostly
 * navigation and messages, that HomeRoute turns into callbacks, browser launches or snackbars.
 */
package co.brivedex.imis.feature.home.presentation

import androidx.annotation.StringRes
import co.brivedex.imis.feature.home.domain.model.HomeProduct
import co.brivedex.imis.feature.home.domain.model.RichHomeSection
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

/**
 * The home page: its sections, the refresh flags, the club card, the counters from the config and
 * the cart, bookmark toggles made since the last refresh, and the variant sheet (keys of
 * [variantCounts] are packed variety ids).
 */
data class HomeUiState(
    val webBaseUrl: String = "",
    val sections: ImmutableList<RichHomeSection> = persistentListOf(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val clubStats: HomeClubStats = HomeClubStats(),
    val unreadNotificationsCount: Int = 0,
    val cartTotalCount: Int = 0,
    val productCartCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val bookmarkOverrides: ImmutableMap<Int, Boolean> = persistentMapOf(),
    val clubProfile: HomeClubProfile = HomeClubProfile(),
    val variantDialogProduct: HomeProduct? = null,
    val variantCounts: ImmutableMap<Int, Int> = persistentMapOf(),
)

/**
 * Cart and favorite events carry a product id. The variant events carry a variety id coming back
 * from the open variant sheet, not a product id.
 */
sealed interface HomeUiEvent {
    data object Refresh : HomeUiEvent
    data class ProductClicked(val productId: Int) : HomeUiEvent
    data class MarketClicked(val marketId: Int) : HomeUiEvent
    data class BlogPostClicked(val postId: Int) : HomeUiEvent
    data class CategoryClicked(val categoryId: Int, val title: String) : HomeUiEvent
    data class BannerTapped(val bannerId: Int) : HomeUiEvent
    /**
     * The categoryId comes from the product row's own category and may be null.
     */
    data class SeeAllProductsClicked(val categoryId: Int?) : HomeUiEvent
    data object SeeAllMarketsClicked : HomeUiEvent
    data object SearchClicked : HomeUiEvent
    data object CartClicked : HomeUiEvent
    data object ProceedToCheckoutClicked : HomeUiEvent
    data object NotificationsClicked : HomeUiEvent
    data class BrandClicked(val brandId: Int) : HomeUiEvent
    /**
     * Quick items pass their type, which may be null, as typeTitle.
     */
    data class QuickItemClicked(val typeTitle: String?) : HomeUiEvent
    data object SeeAllBrandsClicked : HomeUiEvent
    /**
     * Both values come from the blog row, so the list can open with that row's title and category.
     */
    data class SeeAllBlogPostsClicked(val sectionTitle: String?, val categoryId: Int?) : HomeUiEvent
    data object SeeAllGiftsClicked : HomeUiEvent
    data object GiftClicked : HomeUiEvent
    data object ClubEditProfileClicked : HomeUiEvent
    data object ClubLoginClicked : HomeUiEvent
    data object ClubScanBarcodeClicked : HomeUiEvent
    data object ClubOrdersClicked : HomeUiEvent
    /**
     * These four cart events come from a product card's add, plus, minus and remove buttons.
     */
    data class AddToCartClicked(val productId: Int) : HomeUiEvent
    data class IncrementProductInCart(val productId: Int) : HomeUiEvent
    data class DecrementProductInCart(val productId: Int) : HomeUiEvent
    data class RemoveProductFromCart(val productId: Int) : HomeUiEvent
    data object DismissVariantDialog : HomeUiEvent
    /**
     * Sent from the variant sheet, which passes back the id it was given for each variety line.
     */
    data class VariantSelected(val varietyId: Int) : HomeUiEvent
    data class IncrementVariant(val varietyId: Int) : HomeUiEvent
    data class DecrementVariant(val varietyId: Int) : HomeUiEvent
    data class DeleteVariant(val varietyId: Int) : HomeUiEvent
    /**
     * Sent from a product card. When the card is drawn, bookmarkOverrides is read before the
     * product's own flag.
     */
    data class ToggleFavoriteClicked(val productId: Int) : HomeUiEvent
    data object DismissError : HomeUiEvent
}

/**
 * HomeRoute maps every effect. Navigation effects call a route callback, OpenUrl and banners may
 * launch the browser, and the two message effects show a snackbar.
 */
sealed interface HomeUiEffect {
    data object NavigateToContactUs : HomeUiEffect
    data class OpenUrl(val url: String) : HomeUiEffect
    data class NavigateToProduct(val productId: Int) : HomeUiEffect
    data class NavigateToMarket(val marketId: Int) : HomeUiEffect
    data class NavigateToBlogPost(val postId: Int) : HomeUiEffect
    data class NavigateToCategory(val categoryId: Int, val title: String) : HomeUiEffect
    /**
     * Carries only the id. The route looks the banner up in the current sections to choose between
     * its HTML page and its link.
     */
    data class NavigateToBanner(val bannerId: Int) : HomeUiEffect
    /**
     * Both filters default to null. The route passes them as the first two of the product list
     * callback's five arguments and passes null for the other three.
     */
    data class NavigateToProductList(val categoryId: Int? = null, val brandId: Int? = null) : HomeUiEffect
    data object NavigateToMarketList : HomeUiEffect
    data object NavigateToSearch : HomeUiEffect
    data object NavigateToBrands : HomeUiEffect
    data class NavigateToBlogList(val sectionTitle: String?, val categoryId: Int? = null) : HomeUiEffect
    data object NavigateToGifts : HomeUiEffect
    data object NavigateToCategories : HomeUiEffect
    data object NavigateToMarketsLocation : HomeUiEffect
    data object NavigateToLogin : HomeUiEffect
    data object NavigateToCart : HomeUiEffect
    data object NavigateToNotifications : HomeUiEffect
    data object NavigateToEditProfile : HomeUiEffect
    data object NavigateToOrders : HomeUiEffect
    data object NavigateToClubBarcodeScanner : HomeUiEffect
    data object NavigateToSupport : HomeUiEffect
    data object NavigateToFavorites : HomeUiEffect
    data object NavigateToAddresses : HomeUiEffect
    data object NavigateToSurvey : HomeUiEffect
    data object NavigateToWallet : HomeUiEffect
    data object NavigateToRules : HomeUiEffect
    data object NavigateToAbout : HomeUiEffect
    data object NavigateToIntroduce : HomeUiEffect
    /**
     * A string resource id, resolved with the route's context and then shown as a short snackbar.
     */
    data class ShowMessage(@StringRes val resId: Int) : HomeUiEffect
    /**
     * Ready-made text, shown as a long snackbar. A blank message shows nothing at all.
     */
    data class ShowError(val message: String) : HomeUiEffect
}
