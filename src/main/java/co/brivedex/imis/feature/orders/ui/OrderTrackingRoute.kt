/*
 * Shows the tracking page of one order: a top bar with a back arrow, the order number as a
 * heading, and a full-width button that hands the order id to onOpenDetail. It holds no state of
 * its own beyond the latest id, and every action leaves through one of the two callbacks.
 */
package co.brivedex.imis.feature.orders.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.util.toPersianString

/**
 * The tracking page of order [orderId]. The code gives it no view model or data source (and
 * nothing to place on a map with [neshanApiKey]), so it names the order and leads to its detail,
 * where its status and tracking code are.
 */
@Composable
fun OrderTrackingRoute(
    orderId: Int,
    neshanApiKey: String,
    onOpenDetail: (Int) -> Unit,
    onBack: () -> Unit,
) {
    // The click lambda reads this state when it runs, not when it is built, so a tap always sends
    // the orderId of the latest recomposition.
    val currentOrderId by rememberUpdatedState(orderId)
    Scaffold(
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.order_tracking_label)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back arrow only calls onBack; this screen keeps no navigation state
                        // of its own.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
        ) {
            // The id goes through toPersianString before it fills the single format argument of
            // order_tracking_number.
            Text(
                text = stringResource(R.string.order_tracking_number, currentOrderId.toPersianString()),
                style = MaterialTheme.typography.titleMedium,
            )
            // The detail page, not this one, shows the status and the tracking code, so this
            // button is the only way forward.
            Button(onClick = { onOpenDetail(currentOrderId) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.orders_view_detail))
            }
        }
    }
}
