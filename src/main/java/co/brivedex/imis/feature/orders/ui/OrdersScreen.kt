/*
 * Renders the orders page from OrdersUiState and two paged lists, one for active and one for
 * previous orders. The selected tab decides which totals and which list are shown. Tab taps,
 * search edits, card taps and tracking taps all become OrdersUiEvent values for the view model,
 * which answers with a new state or a navigation effect. Each list chooses between rows, a loader,
 * an error with retry, or an empty view from its item count and refresh state.
 */
package co.brivedex.imis.feature.orders.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisSearchField
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PriceText
import co.brivedex.imis.feature.orders.domain.model.Order
import co.brivedex.imis.feature.orders.presentation.OrderTab
import co.brivedex.imis.feature.orders.presentation.OrdersUiEvent
import co.brivedex.imis.feature.orders.presentation.OrdersUiState

/**
 * Two tabs of orders (active and previous), each with its totals; the search field narrows both
 * lists. Every action leaves as an OrdersUiEvent or through onNavigateBack.
 */
@Composable
fun OrdersScreen(
    state: OrdersUiState,
    activeOrders: LazyPagingItems<Order>,
    previousOrders: LazyPagingItems<Order>,
    onEvent: (OrdersUiEvent) -> Unit,
    onNavigateBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.orders_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
        },
        containerColor = ImisColors.surfacePage,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The selected index is the tab's ordinal, which matches because the tabs below are
            // added in OrderTab.entries order; reordering either one would highlight the wrong
            // tab.
            TabRow(selectedTabIndex = state.tab.ordinal, containerColor = ImisColors.surfaceWhite) {
                OrderTab.entries.forEach { tab ->
                    Tab(selected = tab == state.tab, onClick = { onEvent(OrdersUiEvent.TabSelected(tab)) }) {
                        // The label gets the selected flag from the state, not from the Tab, so
                        // its colour and weight follow the view model.
                        OrderTabLabel(tab == state.tab, tab, Modifier.padding(vertical = ImisDimens.spacingMd))
                    }
                }
            }
            // The field shows state.searchQuery, so typed text appears only after the view model
            // puts it back into the state.
            ImisSearchField(
                query = state.searchQuery,
                onQueryChange = { onEvent(OrdersUiEvent.SearchQueryChanged(it)) },
                placeholder = stringResource(R.string.orders_search_placeholder),
            )
            // One flag picks the totals and the list together, so the totals always belong to the
            // list shown below them.
            val active = state.tab == OrderTab.ACTIVE
            OrdersTotals(
                payable = if (active) state.activeTotalPayablePrice else state.previousTotalPayablePrice,
                discount = if (active) state.activeTotalDiscount else state.previousTotalDiscount,
            )
            // Only the selected tab's list is composed, but both stay collected in OrdersRoute.
            OrdersList(if (active) activeOrders else previousOrders, onEvent)
        }
    }
}

/**
 * The when has no else, so adding an OrderTab entry fails to compile until it is given a label
 * here.
 */
@Composable
fun OrderTabLabel(selected: Boolean, tab: OrderTab, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(
            when (tab) {
                OrderTab.ACTIVE -> R.string.orders_tab_active
                OrderTab.PREVIOUS -> R.string.orders_tab_previous
            },
        ),
        modifier = modifier,
        color = if (selected) ImisColors.brand else ImisColors.onSurfaceVariant,
        fontWeight = if (selected) FontWeight.Bold else null,
    )
}

/**
 * Shows the payable total on the left and the discount total on the right; both amounts come
 * straight from the state.
 */
@Composable
private fun OrdersTotals(payable: Long, discount: Long) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column {
            Text(stringResource(R.string.orders_total_payable), style = MaterialTheme.typography.bodySmall, color = ImisColors.onSurfaceVariant)
            // Payable is shown in the green brand colour and the discount in orange, with no unit
            // passed to PriceText.
            PriceText(amount = payable, unit = null, color = ImisColors.brandGreen)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(stringResource(R.string.orders_total_discount), style = MaterialTheme.typography.bodySmall, color = ImisColors.onSurfaceVariant)
            PriceText(amount = discount, unit = null, color = ImisColors.brandOrange)
        }
    }
}

/**
 * The rows come first in the when, so loaded orders stay visible during a later refresh or after a
 * refresh error. The loader, the error view and the empty view only appear when the list has no
 * items. With 0 items and a refresh that is neither loading nor failed, the result is the empty
 * view.
 */
@Composable
private fun OrdersList(orders: LazyPagingItems<Order>, onEvent: (OrdersUiEvent) -> Unit) {
    val refresh = orders.loadState.refresh
    when {
        orders.itemCount > 0 -> LazyColumn(
            contentPadding = PaddingValues(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
        ) {
            // Keys come from the order id, so rows keep their identity when pages load or the list
            // changes. Reading orders[index] also prompts Paging to load more near the end, and a
            // null placeholder draws nothing.
            items(count = orders.itemCount, key = orders.itemKey { it.id }) { index ->
                orders[index]?.let { order ->
                    OrderCard(
                        order = order,
                        onClick = { onEvent(OrdersUiEvent.OrderClicked(order.id)) },
                        onTracking = { onEvent(OrdersUiEvent.TrackingClicked(order.id)) },
                    )
                }
            }
        }
        refresh is LoadState.Loading -> LoadingBox(Modifier.fillMaxSize())
        // Retry re-runs the failed load of this paged list.
        refresh is LoadState.Error -> ErrorView(
            message = stringResource(R.string.orders_load_error),
            onRetry = orders::retry,
            modifier = Modifier.fillMaxSize(),
        )
        else -> EmptyView(title = stringResource(R.string.orders_empty), modifier = Modifier.fillMaxSize())
    }
}

/**
 * A card shows the order code, the status, the date, the payable amount and a tracking button.
 * Tapping the card opens the detail; the tracking button sends its own event.
 */
@Composable
private fun OrderCard(order: Order, onClick: () -> Unit, onTracking: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
        border = BorderStroke(ImisDimens.borderThin, ImisColors.surfaceOutline),
    ) {
        Column(Modifier.padding(ImisDimens.spacingMd), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // A null code shows as empty text, never as a bare "#".
                Text(order.code?.let { "#$it" }.orEmpty(), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                // The server's status label is preferred, then the raw status, then an empty
                // string.
                Text(order.statusLabel ?: order.status.orEmpty(), style = MaterialTheme.typography.bodySmall, color = ImisColors.brand)
            }
            // The date is shown exactly as received, and its line is left out when it is null.
            order.createdAt?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = ImisColors.onSurfaceVariant)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PriceText(amount = order.payable, unit = null)
                // The button handles its own tap, so tracking does not also fire the card's detail
                // click.
                TextButton(onClick = onTracking) { Text(stringResource(R.string.order_tracking_label)) }
            }
        }
    }
}
