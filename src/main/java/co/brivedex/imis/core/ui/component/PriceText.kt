/*
 * Turns prices into display text and decides what a product's price slot shows. PriceText and
 * OriginalPriceText both build their text through priceWithUnit, so the unit fallback and digit
 * formatting match everywhere. resolveProductPriceDisplay chooses between a text label and the
 * numeric prices. shouldShowOriginalPrice decides whether the struck price is drawn: price 1000
 * with final 800 shows it, while 800 with 800, or 0 with any final price, does not.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.model.product.PriceOverride
import co.brivedex.imis.core.model.product.ResolvedPriceDisplay
import co.brivedex.imis.core.model.product.isCallToContact
import co.brivedex.imis.core.ui.util.formatPriceWithUnit

/**
 * A price as text: the amount in Persian digits grouped by thousands, then [unit]. A null or blank
 * unit falls back to the currency (تومان). For example 1250000 with a null unit reads
 * "۱٬۲۵۰٬۰۰۰ تومان".
 */
@Composable
fun PriceText(
    amount: Long,
    unit: String?,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = ImisColors.textH1,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    // A single line keeps a long price from wrapping under itself.
    Text(
        text = priceWithUnit(amount, unit),
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        style = style,
        maxLines = 1,
    )
}

/**
 * The price before discount, struck through and muted. Callers show it only when
 * [shouldShowOriginalPrice] says so (or keep its space with alpha 0).
 */
@Composable
fun OriginalPriceText(
    price: Long,
    unit: String?,
    modifier: Modifier = Modifier,
) {
    // The small style and caption colour make it read as secondary next to the final price.
    Text(
        text = priceWithUnit(price, unit),
        modifier = modifier,
        color = ImisColors.textCaption,
        style = MaterialTheme.typography.bodySmall,
        textDecoration = TextDecoration.LineThrough,
        maxLines = 1,
    )
}

/**
 * What a price slot shows for a product with [override]:
 * - "label" or "call" with a non-blank content: that content in place of the price;
 * - anything else (no override, "preorder", "link", an unknown type, or a blank content): the two
 *   prices as they are.
 * Types are matched without regard to case or surrounding blanks, as PriceOverride does.
 */
fun resolveProductPriceDisplay(
    override: PriceOverride?,
    price: Long,
    finalPrice: Long,
): ResolvedPriceDisplay {
    // A blank content becomes null here, so a Label is never blank.
    val content = override?.content?.takeIf { it.isNotBlank() }
    // The label type is compared after trimming and ignoring case, so " Label " matches.
    val replacesPrice = override != null &&
        (override.type.trim().equals(TYPE_LABEL, ignoreCase = true) || isCallToContact(override))
    // Both conditions are needed. For example, type label with content "Sold out" gives
    // Label("Sold out"), while type label with content "  " falls back to Numeric(price,
    // finalPrice).
    return if (replacesPrice && content != null) {
        ResolvedPriceDisplay.Label(content)
    } else {
        ResolvedPriceDisplay.Numeric(price, finalPrice)
    }
}

/** The original price is worth showing only when it is positive and above the final price. */
fun shouldShowOriginalPrice(price: Long, finalPrice: Long): Boolean =
    price > 0L && price > finalPrice

private const val TYPE_LABEL = "label"

/** The amount in grouped Persian digits, then the unit or, when it is null or blank, the currency. */
@Composable
internal fun priceWithUnit(amount: Long, unit: String?): String =
    formatPriceWithUnit(amount, unit?.takeIf { it.isNotBlank() } ?: stringResource(R.string.price_unit_default))
