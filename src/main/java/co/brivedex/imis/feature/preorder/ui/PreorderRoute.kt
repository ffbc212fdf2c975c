/*
 * Connects PreorderViewModel to PreorderScreen: it collects the state and the paged products, and
 * turns each effect into navigation, a snackbar message or a paging refresh.
 */
package co.brivedex.imis.feature.preorder.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.preorder.presentation.PreorderUiEffect
import co.brivedex.imis.feature.preorder.presentation.PreorderViewModel

/** The pre-order list with the view model's effects handled: navigation, messages and the reload. */
@Composable
fun PreorderRoute(
    onOpenProduct: (Int) -> Unit,
    onBack: () -> Unit,
    model: PreorderViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    // The LazyPagingItems kept here are the ones whose refresh() the RefreshProducts effect calls.
    val products = model.products.collectAsLazyPagingItems()
    // Read during composition; the effect handler runs outside it.
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    // A server message wins when it has text; a null or blank one falls back to the string
    // resource. Example: ShowMessage(null, preorder_removed) shows that resource's text.
    CollectUiEffect(model.effect) { effect ->
        when (effect) {
            is PreorderUiEffect.NavigateToProduct -> onOpenProduct(effect.productId)
            is PreorderUiEffect.ShowMessage -> snackbar.show(
                effect.message?.takeIf { it.isNotBlank() } ?: context.getString(effect.resId),
            )
            PreorderUiEffect.RefreshProducts -> products.refresh()
        }
    }
    PreorderScreen(
        products = products,
        state = state,
        onEvent = model::onEvent,
        onNavigateBack = onBack,
    )
}
