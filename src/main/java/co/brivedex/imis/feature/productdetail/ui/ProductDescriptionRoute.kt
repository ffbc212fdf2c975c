/*
 * Shows a product's description by reading the shared product detail view model's state, asking it
 * to load the product for the given id, and passing the description and the view model's HTML base
 * URL to the screen.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEvent
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailViewModel

/**
 * Loads the product by [productId] when the state holds no product or a different one.
 */
@Composable
fun ProductDescriptionRoute(
    productId: Int,
    onNavigateBack: () -> Unit,
    viewModel: ProductDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Keyed on productId, so this runs on first composition and when the id changes, not on each
    // state update.
    LaunchedEffect(productId) {
        if (state.product == null || state.product?.id != productId) {
            viewModel.onEvent(ProductDetailUiEvent.Load(productId))
        }
    }
    // A missing product gives an empty description, not null.
    ProductDescriptionScreen(
        description = state.product?.description.orEmpty(),
        onNavigateBack = onNavigateBack,
        baseUrl = viewModel.htmlContentBaseUrl,
    )
}
