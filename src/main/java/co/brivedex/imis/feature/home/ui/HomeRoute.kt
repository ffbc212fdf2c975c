/*
 * Connects the home view model to navigation. It collects state for HomeScreen, forwards screen
 * events straight to model.onEvent, and turns each effect arriving through CollectUiEffect into a
 * callback, a browser intent or a snackbar. Banner taps are resolved here against the latest state
 * instead of carrying their content in the effect. Outside links go through openUrl, which starts
 * an ACTION_VIEW intent and ignores the case where no app can handle it.
 */
package co.brivedex.imis.feature.home.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.home.domain.model.RichHomeSection
import co.brivedex.imis.feature.home.presentation.HomeUiEffect
import co.brivedex.imis.feature.home.presentation.HomeViewModel

/**
 * Home with the view model's effects handled. The parameters are positional in the nav graph
 * (HomeCatalogNavGraph.kt), so their order is fixed. A banner and an outside link have no slot:
 * a banner opens its HTML page ([onOpenHtmlContent], with the web base url) or its link, and links
 * open in the browser.
 */
@Composable
fun HomeRoute(
    onOpenProduct: (Int) -> Unit,
    onOpenMarket: (Int) -> Unit,
    onOpenBlogPost: (Int) -> Unit,
    onOpenCategory: (Int, String) -> Unit,
    onOpenProductList: (Int?, Int?, Int?, String?, String?) -> Unit,
    onOpenMarkets: () -> Unit,
    onOpenCategories: () -> Unit,
    onOpenMarketsLocation: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenBrands: () -> Unit,
    onOpenBlogList: (String?, Int?) -> Unit,
    onOpenGifts: () -> Unit,
    onOpenClubScanner: () -> Unit,
    onOpenCart: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenOrders: () -> Unit,
    onOpenWallet: () -> Unit,
    onOpenAddresses: () -> Unit,
    onOpenFavorites: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenEditProfile: () -> Unit,
    onOpenIntroduce: () -> Unit,
    onOpenRules: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenContact: () -> Unit,
    onOpenSurvey: () -> Unit,
    onOpenLogin: () -> Unit,
    onOpenHtmlContent: (String, String, String?) -> Unit,
    model: HomeViewModel = hiltViewModel(),
) {
    // Collected as Compose state, so HomeScreen recomposes whenever the view model publishes a new
    // snapshot.
    val state by model.state.collectAsState()
    // Read during composition; the effect handler runs outside it.
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    // Each effect is handled once, as it arrives. The when covers every subtype of the sealed
    // HomeUiEffect, so a new effect fails to compile until it is mapped here.
    CollectUiEffect(model.effect) { effect ->
        when (effect) {
            HomeUiEffect.NavigateToContactUs -> onOpenContact()
            is HomeUiEffect.OpenUrl -> openUrl(context, effect.url)
            is HomeUiEffect.NavigateToProduct -> onOpenProduct(effect.productId)
            is HomeUiEffect.NavigateToMarket -> onOpenMarket(effect.marketId)
            is HomeUiEffect.NavigateToBlogPost -> onOpenBlogPost(effect.postId)
            is HomeUiEffect.NavigateToCategory -> onOpenCategory(effect.categoryId, effect.title)
            is HomeUiEffect.NavigateToBanner -> {
                // Reads model.state.value rather than the collected state, so the lookup sees the
                // sections that are current when the effect is handled. Every Banners section is
                // searched, and the first banner with a matching id wins.
                val banner = model.state.value.sections.filterIsInstance<RichHomeSection.Banners>()
                    .flatMap { it.items }.firstOrNull { it.id == effect.bannerId }
                when {
                    // An id that is no longer in the sections is ignored, for example after a
                    // refresh has dropped that banner.
                    banner == null -> Unit
                    // HTML content wins over a link. A banner with both a non-blank html and a
                    // non-blank url opens the HTML page, with its title and the web base url, and
                    // never the browser.
                    !banner.html.isNullOrBlank() -> onOpenHtmlContent(banner.title, banner.html, model.state.value.webBaseUrl)
                    // A banner whose html and url are both null or blank matches no branch and
                    // does nothing.
                    !banner.url.isNullOrBlank() -> openUrl(context, banner.url)
                }
            }
            is HomeUiEffect.NavigateToProductList -> onOpenProductList(effect.categoryId, effect.brandId, null, null, null)
            HomeUiEffect.NavigateToMarketList -> onOpenMarkets()
            HomeUiEffect.NavigateToSearch -> onOpenSearch()
            HomeUiEffect.NavigateToBrands -> onOpenBrands()
            is HomeUiEffect.NavigateToBlogList -> onOpenBlogList(effect.sectionTitle, effect.categoryId)
            HomeUiEffect.NavigateToGifts -> onOpenGifts()
            HomeUiEffect.NavigateToCategories -> onOpenCategories()
            HomeUiEffect.NavigateToMarketsLocation -> onOpenMarketsLocation()
            HomeUiEffect.NavigateToLogin -> onOpenLogin()
            HomeUiEffect.NavigateToCart -> onOpenCart()
            HomeUiEffect.NavigateToNotifications -> onOpenNotifications()
            HomeUiEffect.NavigateToEditProfile -> onOpenEditProfile()
            HomeUiEffect.NavigateToOrders -> onOpenOrders()
            HomeUiEffect.NavigateToClubBarcodeScanner -> onOpenClubScanner()
            HomeUiEffect.NavigateToSupport -> onOpenSupport()
            HomeUiEffect.NavigateToFavorites -> onOpenFavorites()
            HomeUiEffect.NavigateToAddresses -> onOpenAddresses()
            HomeUiEffect.NavigateToSurvey -> onOpenSurvey()
            HomeUiEffect.NavigateToWallet -> onOpenWallet()
            HomeUiEffect.NavigateToRules -> onOpenRules()
            HomeUiEffect.NavigateToAbout -> onOpenAbout()
            HomeUiEffect.NavigateToIntroduce -> onOpenIntroduce()
            is HomeUiEffect.ShowMessage -> snackbar.show(context.getString(effect.resId))
            is HomeUiEffect.ShowError -> if (effect.message.isNotBlank()) snackbar.showLong(effect.message)
        }
    }
    // Screen events go straight to model.onEvent; the route adds nothing between them.
    HomeScreen(state = state, onEvent = model::onEvent)
}

/** Nothing happens when no app can open [url]. */
private fun openUrl(context: Context, url: String) {
    // Uri.parse does not validate its input, so a malformed url still produces an intent. Only the
    // missing-handler case below is caught.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
    // Android throw. The flag is therefore added whenever LocalContext is a wrapper or an
    // application context.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // Only ActivityNotFoundException is caught; any other exception from startActivity
        // propagates to the effect handler.
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No browser: the tap does nothing.
    }
}
