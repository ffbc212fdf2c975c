package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.util.toPersianString

/**
 * The cart stepper: add one, the quantity, then take one away. At a quantity of 1 the minus turns
 * into a delete that calls [onRemove] instead of [onDecrement]. The add is disabled once
 * [quantity] reaches [maxStock]; a [maxStock] of 0 or less means no known cap (as the view models
 * treat it). In a right-to-left layout the add sits on the right.
 */
@Composable
fun ImisCartQuantityStepper(
    quantity: Int,
    maxStock: Int,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val canIncrement = maxStock <= 0 || quantity < maxStock
    Row(
        modifier = modifier.border(
            width = ImisDimens.borderThin,
            color = ImisColors.surfaceOutline,
            shape = RoundedCornerShape(ImisDimens.radiusPill),
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = onIncrement,
            enabled = canIncrement,
            modifier = Modifier
                .size(ImisDimens.variantCounterBtnSize)
                // addButton keeps its brand tint when disabled, so the fade marks the cap.
                .alpha(if (canIncrement) 1f else DISABLED_ALPHA),
        ) {
            addButton()
        }
        Text(
            text = quantity.toPersianString(),
            modifier = Modifier.width(ImisDimens.variantCountWidth),
            color = ImisColors.textH1,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
        )
        if (quantity <= 1) {
            IconButton(
                onClick = onRemove,
                modifier = Modifier.size(ImisDimens.variantCounterMinusW, ImisDimens.variantCounterMinusH),
            ) {
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = stringResource(R.string.counter_remove),
                    tint = ImisColors.stateError,
                    modifier = Modifier.size(ImisDimens.iconSm),
                )
            }
        } else {
            IconButton(
                onClick = onDecrement,
                modifier = Modifier.size(ImisDimens.variantCounterMinusW, ImisDimens.variantCounterMinusH),
            ) {
                decrementButton()
            }
        }
    }
}

private const val DISABLED_ALPHA = 0.38f

/**
 * Decrement is drawn as text, not an icon, so its label string is also what screen readers
 * announce.
 */
@Composable
private fun decrementButton() = Text(
    text = stringResource(R.string.counter_decrement),
    style = MaterialTheme.typography.titleMedium,
)

/**
 * contentDescription gives this icon-only add control its spoken label.
 */
@Composable
private fun addButton() = Icon(
    imageVector = ImisIcons.Add,
    contentDescription = stringResource(R.string.counter_add),
    tint = ImisColors.brand,
)
