/*
 * Draws the four order steps as a row of equal-width columns, each a thin rounded bar over a
 * centred label, and colours the bar and label of every step up to the given status id.
 */
package co.brivedex.imis.feature.orders.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * The list order is the step order, and a step's index plus one is the status id that reaches it.
 */
private val steps = listOf(
    R.string.order_status_step_registered,
    R.string.order_status_step_preparing,
    R.string.order_status_step_sent,
    R.string.order_status_step_delivered,
)

/**
 * The steps of an order (status ids 1 to 4: registered, preparing, sent, delivered), those reached
 * in the brand colour. A cancelled (5) or unknown status reaches none.
 */
@Composable
fun OrderStatusProgress(statusId: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
        // A step is reached when the status id is in 1..4 and greater than the step's index, so
        // status 2 lights indexes 0 and 1. Status 5, 0 or any other id fails the range check, so
        // every step stays grey.
        steps.forEachIndexed { index, label ->
            val reached = statusId in 1..steps.size && index < statusId
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                // The bar fills the column's width, so all four bars are the same length whatever
                // their labels.
                Box(Modifier.fillMaxWidth().height(ImisDimens.spacingXs).background(if (reached) ImisColors.brand else ImisColors.surfaceOutline, RoundedCornerShape(ImisDimens.radiusLg)))
                Text(
                    text = stringResource(label),
                    style = MaterialTheme.typography.labelSmall,
                    color = if (reached) ImisColors.brand else ImisColors.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
