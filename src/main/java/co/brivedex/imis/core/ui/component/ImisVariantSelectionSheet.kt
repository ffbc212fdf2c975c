package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.util.toPersianString

/**
 * One variety of a product as the variant sheet lists it.
 *
 * [id] is the packed variety id: the key of the sheet's counts and what its callbacks receive
 * (the view models look it up with findByPackedId). [existingNumber] is the variety's stock; 0 or
 * less means unavailable.
 */
@Immutable
data class VariantSheetLine(
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val price: Long,
    val finalPrice: Long,
    val existingNumber: Int,
)

/**
 * A bottom sheet for choosing varieties of one product before checkout: a row per line with its
 * image, title, price and stock, and a control that selects it ([onVariantSelected]) or, once it
 * has a count in [counts], steps it ([onIncrement], [onDecrement], and [onDelete] at 1). The
 * footer shows the total of the chosen lines and [onProceedToCheckout]. The sheet only reports
 * events: it stays until the caller stops composing it, and a swipe or scrim tap calls
 * [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImisVariantSelectionSheet(
    title: String,
    lines: List<VariantSheetLine>,
    counts: Map<Int, Int>,
    onDismiss: () -> Unit,
    onVariantSelected: (Int) -> Unit,
    onIncrement: (Int) -> Unit,
    onDecrement: (Int) -> Unit,
    onDelete: (Int) -> Unit,
    onProceedToCheckout: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = ImisColors.surfaceWhite,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = ImisDimens.variantSheetPaddingH, end = ImisDimens.spacingXs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = ImisColors.textH1,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                IconButton(onClick = onDismiss) { variantSheetCloseButton() }
            }
            HorizontalDivider(color = ImisColors.surfaceOutline)
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                items(items = lines, key = { it.id }) { line ->
                    VariantLineRow(
                        line = line,
                        count = counts[line.id],
                        onSelect = { onVariantSelected(line.id) },
                        onIncrement = { onIncrement(line.id) },
                        onDecrement = { onDecrement(line.id) },
                        onDelete = { onDelete(line.id) },
                    )
                    HorizontalDivider(color = ImisColors.surfaceOutline)
                }
            }
            VariantSheetFooter(
                total = lines.sumOf { line -> line.finalPrice * (counts[line.id] ?: 0).coerceAtLeast(0) },
                onProceedToCheckout = onProceedToCheckout,
            )
        }
    }
}

@Composable
private fun VariantLineRow(
    line: VariantSheetLine,
    count: Int?,
    onSelect: () -> Unit,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onDelete: () -> Unit,
) {
    val available = line.existingNumber > 0
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.variantSheetPaddingH, vertical = ImisDimens.variantSheetPaddingV),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ImisAsyncImage(
            model = line.imageUrl,
            contentDescription = line.title,
            modifier = Modifier
                .size(ImisDimens.variantImageWidth, ImisDimens.variantImageHeight)
                .clip(RoundedCornerShape(ImisDimens.variantImageRadius))
                .background(ImisColors.surfaceLight),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(ImisDimens.spacingMd))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
        ) {
            Text(
                text = line.title,
                color = ImisColors.textH1,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            if (shouldShowOriginalPrice(line.price, line.finalPrice)) {
                OriginalPriceText(line.price, null)
            }
            PriceText(amount = line.finalPrice, unit = null, style = MaterialTheme.typography.bodySmall)
            Text(
                text = if (available) {
                    stringResource(R.string.variant_sheet_stock, line.existingNumber.toPersianString())
                } else {
                    stringResource(R.string.product_card_out_of_stock)
                },
                color = if (available) ImisColors.textCaption else ImisColors.brandOrange,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(modifier = Modifier.width(ImisDimens.spacingSm))
        VariantLineControl(
            quantity = count?.takeIf { it > 0 },
            maxStock = line.existingNumber,
            enabled = available,
            onSelect = onSelect,
            onIncrement = onIncrement,
            onDecrement = onDecrement,
            onDelete = onDelete,
        )
    }
}

/** "انتخاب" until the line has a count, then the cart stepper. */
@Composable
private fun VariantLineControl(
    quantity: Int?,
    maxStock: Int,
    enabled: Boolean,
    onSelect: () -> Unit,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onDelete: () -> Unit,
) {
    if (quantity == null) {
        OutlinedButton(
            onClick = onSelect,
            enabled = enabled,
            modifier = Modifier.height(ImisDimens.variantActionSize),
        ) {
            Text(text = stringResource(R.string.variant_sheet_select), style = MaterialTheme.typography.labelMedium)
        }
    } else {
        ImisCartQuantityStepper(quantity, maxStock, onIncrement, onDecrement, onDelete)
    }
}

@Composable
private fun VariantSheetFooter(total: Long, onProceedToCheckout: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            topStart = ImisDimens.variantFooterCorner,
            topEnd = ImisDimens.variantFooterCorner,
        ),
        color = ImisColors.surfaceLight,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = ImisDimens.variantSheetPaddingH, vertical = ImisDimens.variantFooterPaddingV),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.variant_sheet_total),
                    color = ImisColors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                PriceText(amount = total, unit = null, color = ImisColors.brand)
            }
            // Always enabled: the view models proceed even when nothing was chosen.
            Button(
                onClick = onProceedToCheckout,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ImisColors.brand,
                    contentColor = ImisColors.onBrand,
                ),
            ) {
                Text(text = stringResource(R.string.variant_sheet_checkout), fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Keeps the default tint, unlike closeButton, which sets onSurfaceVariant.
 */
@Composable
private fun variantSheetCloseButton() = Icon(
    ImisIcons.Close,
    contentDescription = stringResource(R.string.common_close),
)
