/*
 * Hosts the paged markets list. State and paged items come from the view model, and
 * NavigateToMarketDetail effects call onOpenMarket. The location permission is asked once, on
 * first entry.
 */
package co.brivedex.imis.feature.markets.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.feature.addresses.ui.AddressLocationPermissionEffect
import co.brivedex.imis.feature.markets.presentation.MarketsUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketsUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketsViewModel

/** The paged markets; on entry it asks for the location so the nearest come first. */
@Composable
fun MarketsRoute(
    onOpenMarket: (Int) -> Unit,
    viewModel: MarketsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val markets = viewModel.markets.collectAsLazyPagingItems()
    // rememberSaveable keeps the ask switched off after the first answer, even when the screen is
    // recreated, so the prompt is not repeated.
    var askLocation by rememberSaveable { mutableStateOf(true) }
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is MarketsUiEffect.NavigateToMarketDetail -> onOpenMarket(effect.marketId)
        }
    }
    // Only a granted permission sends RefreshLocation. A refusal just ends the ask and leaves the
    // list as it was loaded.
    AddressLocationPermissionEffect(enabled = askLocation) { granted ->
        askLocation = false
        if (granted) onRefresh(viewModel)
    }
    MarketsScreen(state = state, markets = markets, onEvent = viewModel::onEvent)
}

private fun onRefresh(viewModel: MarketsViewModel) = viewModel.onEvent(MarketsUiEvent.RefreshLocation)
