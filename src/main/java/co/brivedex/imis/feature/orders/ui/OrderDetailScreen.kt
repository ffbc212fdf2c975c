/*
 * Draws the order detail page in Compose from OrderDetailUiState. OrderDetailScreen picks between
 * loading, error and content. OrderDetailContent lays the loaded order out as one lazy list: a
 * tracking button, an info card with status progress, a section header, item rows, an optional
 * notes card and a cost summary. InfoRow and SummaryRow are shared label and value rows, with
 * SummaryRow showing amounts through PriceText without a unit. OrderItemRow shows one item with
 * its line total in the item's own unit. Nothing here keeps state, and every action goes out
 * through callbacks.
 */
package co.brivedex.imis.feature.orders.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import co.brivedex.imis.core.config.domain.AdditionalInvoiceCost
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PriceText
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.orders.domain.model.Order
import co.brivedex.imis.feature.orders.domain.model.OrderItem
import co.brivedex.imis.feature.orders.presentation.OrderDetailUiState

/**
 * Stateless: every value comes from state, and the retry, tracking and back actions go through the
 * callbacks, so the caller owns loading.
 */
@Composable
fun OrderDetailScreen(
    state: OrderDetailUiState,
    onRetry: () -> Unit,
    onNavigateToTracking: () -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(modifier = modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // The title formats the order code with a leading "#", so code A12 gives "#A12". While
            // loading, or when the code is null, the title is formatted with an empty string
            // instead.
            ImisTopAppBar(
                title = {
                    Text(
                        text = stringResource(
                            R.string.order_detail_title,
                            state.order?.code?.let { "#$it" } ?: ""
                        )
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // A plain text arrow serves as the back icon.
                        Text("←")
                    }
                }
            )

            // Order matters: loading wins over an error, and an error wins over a loaded order. If
            // none of the three applies, nothing is shown below the app bar.
            when {
                // Checked first, so the spinner shows while a load runs even if state still holds
                // an old error or order.
                state.isLoading -> LoadingBox(Modifier.fillMaxSize())
                // The error text fills the body, and retry calls back to the route, which reloads
                // the same id.
                state.error != null -> ErrorView(
                    message = state.error!!,
                    onRetry = onRetry,
                    modifier = Modifier.fillMaxSize()
                )
                // additionalInvoiceCost is passed for every order. It only adds a row when it is
                // active and non-zero.
                state.order != null -> OrderDetailContent(
                    order = state.order!!,
                    additionalInvoiceCost = state.additionalInvoiceCost,
                    onNavigateToTracking = onNavigateToTracking
                )
            }
        }
    }
}

/**
 * Items go into the list in a fixed order, and all of them scroll together. The notes card is the
 * only item that is added conditionally.
 */
@Composable
private fun OrderDetailContent(
    order: Order,
    additionalInvoiceCost: AdditionalInvoiceCost,
    onNavigateToTracking: () -> Unit,
    modifier: Modifier = Modifier
) {
    // contentPadding insets the first and last items inside the scrolling area, so content still
    // scrolls through the padded edges.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            horizontal = ImisDimens.spacingLg,
            vertical = ImisDimens.spacingMd
        ),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd)
    ) {
        // Tracking button
        item {
            // The tracking button is always shown, even when the order has no tracking code.
            Button(
                onClick = onNavigateToTracking,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.order_tracking_label))
            }
        }

        // Order info card
        item {
            Card(
                modifier = modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
                border = BorderStroke(ImisDimens.borderThin, ImisColors.surfaceOutline)
            ) {
                Column(
                    modifier = Modifier.padding(ImisDimens.spacingMd),
                    verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)
                ) {
                    // Status prefers the label, then the raw status, then a dash. It is the only
                    // row in the card that is always shown.
                    InfoRow(
                        label = stringResource(R.string.order_status_label),
                        value = order.statusLabel ?: order.status ?: "—"
                    )
                    // Null and blank addresses both skip the row. The same rule applies to payment
                    // method, shipping method and tracking code below.
                    order.addressSummary?.let { address ->
                        if (address.isNotBlank()) {
                            InfoRow(
                                label = stringResource(R.string.order_address_label),
                                value = address
                            )
                        }
                    }

                    // Copied to a local so that isNullOrBlank's contract smart-casts it to a
                    // non-null String for the split below.
                    val createdAt = order.createdAt
                    if (!createdAt.isNullOrBlank()) {
                        // Splits on single spaces. The first piece is the date and the second is
                        // the time, and any further pieces are dropped. With no space, split
                        // returns the whole string as the only piece, so only the date row
                        // appears.
                        val parts = createdAt.split(" ")
                        // For "day time" the rows show "day" and "time". A leading space gives an
                        // empty date row with the rest as the time. A double space makes the
                        // second piece empty, so the time row is blank. getOrElse always finds
                        // piece 0, because split returns at least one element.
                        InfoRow(
                            label = stringResource(R.string.order_date_label),
                            value = parts.getOrElse(0) { createdAt }
                        )
                        // The time row appears only when there was at least one space.
                        if (parts.size > 1) {
                            InfoRow(
                                label = stringResource(R.string.order_time_label),
                                value = parts[1]
                            )
                        }
                    }

                    order.paymentMethod?.let { pm ->
                        if (pm.isNotBlank()) {
                            InfoRow(
                                label = stringResource(R.string.order_payment_method_label),
                                value = pm
                            )
                        }
                    }

                    order.sendingMethodTitle?.let { sm ->
                        if (sm.isNotBlank()) {
                            InfoRow(
                                label = stringResource(R.string.order_shipping_method_label),
                                value = sm
                            )
                        }
                    }

                    // This row uses order_tracking_label, the same text as the button at the top
                    // of the list.
                    order.trackingCode?.let { tc ->
                        if (tc.isNotBlank()) {
                            InfoRow(
                                label = stringResource(R.string.order_tracking_label),
                                value = tc
                            )
                        }
                    }

                    // Adds to the column's own spacedBy gap, so the progress sits further from the
                    // text rows. A missing orderStatusId is passed to OrderStatusProgress as 0.
                    Spacer(modifier = Modifier.height(ImisDimens.spacingSm))

                    // Status progress
                    OrderStatusProgress(
                        order.orderStatusId ?: 0,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }

        // Items section header
        item {
            // The header is shown even when the order has no items, with nothing under it.
            Text(
                text = stringResource(R.string.order_items_section),
                style = MaterialTheme.typography.titleSmall
            )
        }

        // Items have no key, so rows are identified by their position in the list.
        items(order.items) { item ->
            OrderItemRow(item)
        }

        // User notes, shown only when present
        val userDescription = order.userDescription?.takeIf { it.isNotBlank() }
        // Null, empty and whitespace-only notes all skip the card. The check runs in the list
        // builder, so the item is either added or left out entirely.
        if (userDescription != null) {
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
                    border = BorderStroke(ImisDimens.borderThin, ImisColors.surfaceOutline)
                ) {
                    Column(modifier = Modifier.padding(ImisDimens.spacingMd)) {
                        Text(
                            text = stringResource(R.string.order_user_notes_section),
                            style = MaterialTheme.typography.bodySmall,
                            fontWeight = FontWeight.Bold,
                            color = ImisColors.brand
                        )
                        Spacer(modifier = Modifier.height(ImisDimens.spacing6))
                        Text(
                            text = userDescription,
                            style = MaterialTheme.typography.bodySmall,
                            color = ImisColors.onSurfaceVariant
                        )
                    }
                }
            }
        }

        // Cost summary — always shows payable, conditional breakdown
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
                border = BorderStroke(ImisDimens.borderThin, ImisColors.surfaceOutline)
            ) {
                // Only positive values count for the loading, delivery, discount and tax amounts,
                // so a negative one is hidden just like zero. The extra invoice cost counts for
                // any non-zero amount, negative included.
                Column(modifier = Modifier.padding(ImisDimens.spacingMd)) {
                    // Conditional breakdown rows
                    val hasBreakdown = order.loadingCost > 0
                        || order.deliveryCost > 0
                        || order.totalDiscount > 0
                        || order.tax > 0
                        || (additionalInvoiceCost.isActive && additionalInvoiceCost.amount != 0L)

                    // hasBreakdown must match the row conditions below. Otherwise the padded,
                    // rounded inner column could appear with no rows in it, or rows could be left
                    // out.
                    if (hasBreakdown) {
                        // The inner column has its own padding inside the card's padding, so
                        // breakdown rows are inset twice.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(ImisDimens.radiusLg))
                                .background(ImisColors.surfaceWhite)
                                .padding(ImisDimens.spacingMd),
                            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)
                        ) {
                            // The rows come in a fixed order: loading, shipping, tax, discount,
                            // then extra cost. hasBreakdown lists them differently, which does not
                            // matter because it only ORs them.
                            if (order.loadingCost > 0) {
                                SummaryRow(stringResource(R.string.order_loading_cost), order.loadingCost)
                            }
                            if (order.deliveryCost > 0) {
                                SummaryRow(stringResource(R.string.order_shipping_cost), order.deliveryCost)
                            }
                            if (order.tax > 0) {
                                SummaryRow(stringResource(R.string.order_tax), order.tax)
                            }
                            // The discount is passed as the stored positive number and shown in
                            // orange; no minus sign is added here.
                            if (order.totalDiscount > 0) {
                                SummaryRow(
                                    stringResource(R.string.order_discount),
                                    order.totalDiscount,
                                    labelColor = ImisColors.brandOrange,
                                    amountColor = ImisColors.brandOrange
                                )
                            }
                            // The extra cost depends on both its isActive flag and a non-zero
                            // amount. A blank or null title falls back to the generic label.
                            if (additionalInvoiceCost.isActive && additionalInvoiceCost.amount != 0L) {
                                val label = additionalInvoiceCost.title
                                    ?.takeIf { it.isNotBlank() }
                                    ?: stringResource(R.string.order_additional_invoice_cost)
                                // The amount is passed as given, sign included, and gets the
                                // default colours rather than the discount's orange.
                                SummaryRow(label, additionalInvoiceCost.amount)
                            }
                        }
                    }

                    // This spacer is drawn even when there is no breakdown.
                    Spacer(modifier = Modifier.height(ImisDimens.spacingMd))

                    // The total row is always drawn. It shows 0 when payable was missing, because
                    // the mapper turns a missing payable into 0.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(ImisDimens.radiusLg))
                            .background(ImisColors.surfaceWhite)
                            .padding(ImisDimens.spacingMd),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.order_total),
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Bold
                        )
                        // The total is the order's payable value as given. It is not summed from
                        // the rows above, so it can differ from what those rows add up to.
                        PriceText(
                            amount = order.payable,
                            unit = null,
                            style = MaterialTheme.typography.bodyMedium,
                            color = ImisColors.brandGreen
                        )
                    }
                }
            }
        }
    }
}

/**
 * Label on the left and amount on the right. PriceText gets a null unit, unlike item rows, which
 * pass the item's own unit. Callers override colours only for the discount.
 */
@Composable
private fun SummaryRow(
    label: String,
    amount: Long,
    labelColor: Color = ImisColors.onSurfaceVariant,
    amountColor: Color = ImisColors.textH1,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = labelColor
        )
        PriceText(
            amount = amount,
            unit = null,
            style = MaterialTheme.typography.bodySmall,
            color = amountColor
        )
    }
}

/**
 * Used for every row of the info card. Callers pass non-null text: they skip null and blank
 * values, and status falls back to a dash.
 */
@Composable
private fun InfoRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = ImisColors.onSurfaceVariant
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Public, so it can be used outside this file. It takes one OrderItem and has no click handling.
 */
@Composable
fun OrderItemRow(
    item: OrderItem,
    modifier: Modifier = Modifier
) {
    // Item cards have no border, unlike the info, notes and summary cards.
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ImisDimens.spacingMd),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the title column all the width the count and price column leaves,
            // so a long title wraps instead of pushing the price off the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = ImisDimens.spacingSm)
            ) {
                // With no title, the fallback string is formatted with productId passed through
                // toPersianString, and a missing id becomes 0. A blank but non-null title is shown
                // as it is.
                Text(
                    text = item.title ?: stringResource(R.string.order_product_fallback, (item.productId ?: 0).toPersianString()),
                    style = MaterialTheme.typography.bodyMedium
                )
                // A non-null variety value is shown even when it is blank.
                item.varietyAttributeValue?.let { v ->
                    Text(
                        text = v,
                        style = MaterialTheme.typography.bodySmall,
                        color = ImisColors.onSurfaceVariant
                    )
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                // A missing count was mapped to 0, which shows "× 0" and gives a line total of 0
                // below.
                Text(
                    text = "× ${item.count}",
                    style = MaterialTheme.typography.bodySmall,
                    color = ImisColors.onSurfaceVariant
                )
                // Line total is unit price times quantity. For example, a final price of 12,000
                // with a count of 3 shows 36,000 in the item's own unit.
                PriceText(
                    amount = item.finalPrice * item.count,
                    unit = item.unit,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
