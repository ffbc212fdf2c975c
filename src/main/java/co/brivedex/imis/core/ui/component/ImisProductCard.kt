package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.product.PriceOverride
import co.brivedex.imis.core.model.product.ResolvedPriceDisplay
import co.brivedex.imis.core.model.product.allowsPurchase
import co.brivedex.imis.core.ui.util.toPersianString
import kotlin.math.roundToInt

/**
 * A product as one row of a list (search results, pre-orders): the image, then the title, brief
 * description, seller, unit, box details and stock, and at the bottom the price with the cart
 * controls.
 *
 * - The seller line shows only when LocalShowProductMarketTitle is on and [marketTitle] is not
 *   blank; the favourite toggle only when LocalFavoritesEnabled is on.
 * - The price goes through [resolveProductPriceDisplay], so a label or call-to-contact override
 *   shows its text instead. With LocalWholesalePricing on and a positive [boxPrice], the box price
 *   is the price shown.
 * - Cart controls show only with [showAddToCart]: the stepper while [cartCount] is above 0, else
 *   an add button, when [onAddToCart] is given, the override allows a purchase and
 *   [existingNumber] is above 0.
 * - [isPreorder] tags the image as a pre-order and leaves out the stock line.
 */
@Composable
fun ImisProductRowCard(
    title: String,
    imageUrl: String?,
    price: Long,
    finalPrice: Long,
    discountPercent: Float,
    marketTitle: String?,
    existingNumber: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    imageSize: Dp = ImisDimens.catalogProductRowImageSize,
    unit: String? = null,
    priceOverride: PriceOverride? = null,
    briefDescription: String? = null,
    countInBox: Double? = null,
    boxPrice: Long = 0L,
    boxUnit: String? = null,
    cartCount: Int? = null,
    isBookmarked: Boolean = false,
    onAddToCart: (() -> Unit)? = null,
    onIncrement: () -> Unit = {},
    onDecrement: () -> Unit = {},
    onRemove: () -> Unit = {},
    onToggleFavorite: () -> Unit = {},
    showAddToCart: Boolean = true,
    isPreorder: Boolean = false,
) {
    val wholesale = LocalWholesalePricing.current && boxPrice > 0L
    val shownPrice = if (wholesale) boxPrice else price
    val shownFinalPrice = if (wholesale) boxPrice else finalPrice
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ImisDimens.spacingSm),
        ) {
            Box(
                modifier = Modifier
                    .size(imageSize)
                    .clip(RoundedCornerShape(ImisDimens.radiusSm))
                    .background(ImisColors.surfaceLight),
            ) {
                ImisAsyncImage(
                    model = imageUrl,
                    contentDescription = title,
                    modifier = Modifier.size(imageSize),
                    contentScale = ContentScale.Crop,
                )
                Column(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(ImisDimens.spacingXxs),
                    verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
                ) {
                    ProductDiscountBadge(priceOverride, shownPrice, shownFinalPrice, discountPercent)
                    if (isPreorder) ProductPreorderBadge()
                }
            }
            Spacer(modifier = Modifier.width(ImisDimens.spacingMd))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = ImisColors.textH1,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    if (LocalFavoritesEnabled.current) {
                        ProductFavoriteButton(isBookmarked, onToggleFavorite)
                    }
                }
                briefDescription?.takeIf { it.isNotBlank() }?.let {
                    ProductCaption(text = it, maxLines = 2)
                }
                ProductMarketLine(marketTitle)
                unit?.takeIf { it.isNotBlank() }?.let {
                    ProductCaption(text = stringResource(R.string.product_card_unit, it))
                }
                ProductBoxLines(
                    countInBox = countInBox,
                    boxUnit = boxUnit,
                    unit = unit,
                    // With wholesale pricing the box price is already the main price.
                    boxPrice = if (wholesale) 0L else boxPrice,
                )
                if (!isPreorder) ProductStockLine(existingNumber, priceOverride)
                Spacer(modifier = Modifier.height(ImisDimens.spacingXxs))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ProductPriceLines(
                        priceOverride = priceOverride,
                        price = shownPrice,
                        finalPrice = shownFinalPrice,
                        modifier = Modifier.weight(1f),
                    )
                    if (showAddToCart) {
                        ProductCartControls(
                            cartCount = cartCount,
                            existingNumber = existingNumber,
                            canBuy = priceOverride.allowsPurchase(finalPrice) && existingNumber > 0,
                            onAddToCart = onAddToCart,
                            onIncrement = onIncrement,
                            onDecrement = onDecrement,
                            onRemove = onRemove,
                            addModifier = Modifier.size(ImisDimens.iconButtonMd),
                        ) {
                            AddToCartIcon()
                        }
                    }
                }
            }
        }
    }
}

/**
 * The price slot of a product card: the override's text, or the struck original price (when
 * [shouldShowOriginalPrice]) above the final price.
 */
@Composable
internal fun ProductPriceLines(
    priceOverride: PriceOverride?,
    price: Long,
    finalPrice: Long,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        when (val display = resolveProductPriceDisplay(priceOverride, price, finalPrice)) {
            is ResolvedPriceDisplay.Label -> Text(
                text = display.text,
                color = ImisColors.brand,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            is ResolvedPriceDisplay.Numeric -> {
                if (shouldShowOriginalPrice(display.price, display.finalPrice)) {
                    OriginalPriceText(display.price, null)
                }
                PriceText(
                    amount = display.finalPrice,
                    unit = null,
                    style = MaterialTheme.typography.bodyMedium,
                    color = ImisColors.textH1,
                )
            }
        }
    }
}

/** The discount percent as a small red pill, only when the original price is shown. */
@Composable
internal fun ProductDiscountBadge(
    priceOverride: PriceOverride?,
    price: Long,
    finalPrice: Long,
    discountPercent: Float,
    modifier: Modifier = Modifier,
) {
    val percent = discountPercent.roundToInt()
    val display = resolveProductPriceDisplay(priceOverride, price, finalPrice)
    if (percent <= 0 || display !is ResolvedPriceDisplay.Numeric ||
        !shouldShowOriginalPrice(display.price, display.finalPrice)
    ) {
        return
    }
    ProductPill(
        text = stringResource(R.string.price_discount_percent, percent.toPersianString()),
        background = ImisColors.brandRed,
        modifier = modifier,
    )
}

@Composable
internal fun ProductPreorderBadge(modifier: Modifier = Modifier) {
    ProductPill(
        text = stringResource(R.string.product_card_preorder),
        background = ImisColors.brand,
        modifier = modifier,
    )
}

@Composable
private fun ProductPill(text: String, background: Color, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(ImisDimens.radiusPill))
            .background(background)
            .padding(horizontal = ImisDimens.spacingXs, vertical = ImisDimens.spacingXxs),
        color = ImisColors.surfaceWhite,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall,
        maxLines = 1,
    )
}

@Composable
internal fun ProductCaption(text: String, modifier: Modifier = Modifier, maxLines: Int = 1) {
    Text(
        text = text,
        modifier = modifier,
        color = ImisColors.textCaption,
        style = MaterialTheme.typography.bodySmall,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/** "فروشنده: …", only when LocalShowProductMarketTitle is on and the title is not blank. */
@Composable
internal fun ProductMarketLine(marketTitle: String?, modifier: Modifier = Modifier) {
    if (!LocalShowProductMarketTitle.current) return
    val market = marketTitle?.takeIf { it.isNotBlank() } ?: return
    ProductCaption(text = stringResource(R.string.product_card_market, market), modifier = modifier)
}

/**
 * The box details, as on the product page: "هر کارتن: ۱۲ عدد" when [countInBox] is at least 1 as
 * an Int, and the box price when [boxPrice] is positive. Blank units fall back to کارتن and عدد.
 */
@Composable
internal fun ProductBoxLines(
    countInBox: Double?,
    boxUnit: String?,
    unit: String?,
    boxPrice: Long,
) {
    val shownBoxUnit = boxUnit?.takeIf { it.isNotBlank() }
        ?: stringResource(R.string.product_card_box_unit_default)
    val count = countInBox?.toInt()?.takeIf { it > 0 }
    if (count != null) {
        ProductCaption(
            text = stringResource(
                R.string.product_card_count_in_box,
                shownBoxUnit,
                count.toPersianString(),
                unit?.takeIf { it.isNotBlank() } ?: stringResource(R.string.product_card_count_unit_default),
            ),
        )
    }
    if (boxPrice > 0L) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProductCaption(text = stringResource(R.string.product_card_box_price, shownBoxUnit))
            Spacer(modifier = Modifier.width(ImisDimens.spacingXxs))
            PriceText(
                amount = boxPrice,
                unit = null,
                style = MaterialTheme.typography.bodySmall,
                color = ImisColors.textBodyMuted,
            )
        }
    }
}

/**
 * "ناموجود" at no stock and "فقط ۳ عدد باقی مانده" at 1 to 5, as on the product page. A product
 * with a price override gets no stock line, since the override decides how it is sold.
 */
@Composable
internal fun ProductStockLine(existingNumber: Int, priceOverride: PriceOverride?) {
    if (priceOverride != null) return
    when {
        existingNumber <= 0 -> Text(
            text = stringResource(R.string.product_card_out_of_stock),
            color = ImisColors.brandOrange,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodySmall,
        )
        existingNumber <= LOW_STOCK_LIMIT -> Text(
            text = stringResource(R.string.product_card_low_stock, existingNumber.toPersianString()),
            color = ImisColors.brandOrange,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

private const val LOW_STOCK_LIMIT = 5

/** The bookmark heart; ImisFavoriteIcon draws the filled or outlined state. */
@Composable
internal fun ProductFavoriteButton(
    isBookmarked: Boolean,
    onToggleFavorite: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(onClick = onToggleFavorite, modifier = modifier.size(ImisDimens.iconButtonSm)) {
        ImisFavoriteIcon(isBookmarked = isBookmarked, size = ImisDimens.iconSm)
    }
}

/**
 * The cart controls of a product card: [ImisCartQuantityStepper] while [cartCount] is above 0,
 * otherwise, when [canBuy] and [onAddToCart] is given, an outlined add button drawing
 * [addContent]. Otherwise nothing.
 */
@Composable
internal fun ProductCartControls(
    cartCount: Int?,
    existingNumber: Int,
    canBuy: Boolean,
    onAddToCart: (() -> Unit)?,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
    addModifier: Modifier = Modifier,
    addContent: @Composable () -> Unit,
) {
    val count = cartCount ?: 0
    if (count > 0) {
        ImisCartQuantityStepper(count, existingNumber, onIncrement, onDecrement, onRemove, modifier)
    } else if (canBuy && onAddToCart != null) {
        Surface(
            onClick = onAddToCart,
            modifier = modifier
                .then(addModifier)
                .border(ImisDimens.borderThin, ImisColors.surfaceOutline, RoundedCornerShape(ImisDimens.radiusPill)),
            shape = RoundedCornerShape(ImisDimens.radiusPill),
            color = ImisColors.surfaceWhite,
        ) {
            Box(contentAlignment = Alignment.Center) { addContent() }
        }
    }
}

/**
 * fillMaxWidth(1f) spans the whole available width, and the icon is centred within it.
 */
@Composable
private fun AddToCartIcon() = Box(
    modifier = Modifier.fillMaxWidth(1f),
    contentAlignment = Alignment.Center,
) {
    // Unlike RelatedAddToCartIcon, this icon is explicitly sized with iconLg.
    Icon(
        imageVector = ImisIcons.Add,
        contentDescription = stringResource(R.string.a11y_home_add_to_cart),
        tint = ImisColors.textBodyMuted,
        modifier = Modifier.size(ImisDimens.iconLg),
    )
}
