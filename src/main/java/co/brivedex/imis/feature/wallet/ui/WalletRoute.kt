/*
 * Connects the wallet screen to its Hilt-provided view model by observing its state and paged
 * transactions and sending UI events back through onEvent. It also turns one-off effects into side
 * effects: a payment URL opens through the platform URI handler, and an error appears as a long
 * snackbar.
 */
package co.brivedex.imis.feature.wallet.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.wallet.presentation.WalletUiEffect
import co.brivedex.imis.feature.wallet.presentation.WalletViewModel

@Composable
fun WalletRoute(
    onNavigateBack: () -> Unit,
    viewModel: WalletViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // The paged transactions are collected apart from the single state value, so the screen can
    // load and show them lazily.
    val transactions = viewModel.transactions.collectAsLazyPagingItems()
    val snackbar = LocalImisSnackbar.current
    val uriHandler = LocalUriHandler.current

    // Each WalletUiEffect subtype needs its own branch here, or it is never acted on.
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
