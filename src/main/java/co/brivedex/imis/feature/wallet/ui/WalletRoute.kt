package co.brivedex.imis.feature.wallet.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalUriHandler
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.wallet.presentation.WalletUiEffect
import co.brivedex.imis.feature.wallet.presentation.WalletUiEvent
import co.brivedex.imis.feature.wallet.presentation.WalletViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Wires the view model's state, paged transactions and effects to the stateless screen.
 */
@Composable
fun WalletRoute(
    onNavigateBack: () -> Unit,
    viewModel: WalletViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val transactions = viewModel.transactions.collectAsLazyPagingItems()
    val snackbar = LocalImisSnackbar.current
    val uriHandler = LocalUriHandler.current

    // Keyed on Unit, so Load fires once each time this route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.onEvent(WalletUiEvent.Load) }
    // Effects are one-shot: a payment URL opens through the URI handler, and errors show as a long
    // snackbar.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is WalletUiEffect.OpenPaymentUrl -> uriHandler.openUri(effect.url)
            is WalletUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    WalletScreen(
        state = state,
        transactions = transactions,
        onEvent = viewModel::onEvent,
        onNavigateBack = onNavigateBack,
    )
}
