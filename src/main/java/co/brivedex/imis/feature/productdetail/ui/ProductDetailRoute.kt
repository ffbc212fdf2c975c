/*
 * Connects a product detail screen to its view model. The route collects the view model's state
 * and asks it to load the product when the id changes. It turns one-off effects into snackbars or
 * navigation calls. The screen sends its events to the view model's onEvent and gets navigation
 * callbacks with the current product id already bound, so it calls them without arguments.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEffect
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEvent
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailViewModel

/**
 * Wires [ProductDetailViewModel] to [ProductDetailScreen] and bridges side effects:
 * snackbars for messages/errors/added-to-cart, and navigation callbacks
 * for cart, product and login.
 */
@Composable
fun ProductDetailRoute(
    productId: Int,
    onNavigateToCart: () -> Unit,
    onNavigateToComments: (Int) -> Unit,
    onNavigateToFeatures: (Int) -> Unit,
    onNavigateToQuestions: (Int) -> Unit,
    onNavigateToProduct: (Int) -> Unit,
    onNavigateToMarket: (Int) -> Unit,
    onNavigateToContact: () -> Unit = ::noOpAction,
    onNavigateToLogin: () -> Unit = ::noOpAction,
    onNavigateBack: () -> Unit,
    viewModel: ProductDetailViewModel = hiltViewModel(),
) {
    // collectAsState turns the view model's state flow into Compose state, so each new value
    // recomposes the screen below.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current

    // Keyed on productId, so the load runs on first composition and again only when a different id
    // is passed; recomposition alone does not reload.
    LaunchedEffect(productId) {
        viewModel.onEvent(ProductDetailUiEvent.Load(productId))
    }

    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is ProductDetailUiEffect.ShowMessage -> snackbar.show(effect.message)
            is ProductDetailUiEffect.ShowError -> snackbar.showLong(effect.message)
            // The effect carries no text, so the string resource is resolved here through the
            // context captured above.
            ProductDetailUiEffect.AddedToCart ->
                snackbar.show(context.getString(R.string.product_added_to_cart))
            ProductDetailUiEffect.NavigateToCart -> onNavigateToCart()
            ProductDetailUiEffect.NavigateToLogin -> onNavigateToLogin()
            is ProductDetailUiEffect.NavigateToProduct -> onNavigateToProduct(effect.productId)
        }
    }

    ProductDetailScreen(
        productId = productId,
        state = state,
        onEvent = viewModel::onEvent,
        onNavigateToComments = onNavigateToComments.forwardProductId(productId),
        onNavigateToFeatures = onNavigateToFeatures.forwardProductId(productId),
        onNavigateToQuestions = onNavigateToQuestions.forwardProductId(productId),
        onNavigateToProduct = { newId -> invokeIfChanged(productId, onNavigateToProduct, newId) },
        onMarketClick = onNavigateToMarket,
        onNavigateToCart = onNavigateToCart,
        onNavigateBack = onNavigateBack,
        onOpenPriceOverride = onNavigateToContact,
    )
}

/**
 * Default for the contact and login callbacks, so a caller that omits them gets actions that do
 * nothing.
 */
private fun noOpAction() = Unit

/**
 * Binds productId now and returns a no-argument lambda; for example, with productId 42 the
 * returned lambda calls the callback with 42.
 */
private fun ((Int) -> Unit).forwardProductId(productId: Int): () -> Unit =
    { invoke(productId) }

// Skips navigation to the product that is already shown.
private fun invokeIfChanged(productId: Int, callback: (Int) -> Unit, newId: Int) {
    // For example, on product 7 a request for 7 does nothing and a request for 9 calls
    // callback(9); the NavigateToProduct effect above calls onNavigateToProduct directly, without
    // this check.
    if (newId != productId) callback(newId)
}
