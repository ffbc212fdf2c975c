package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.product.PriceOverride
import co.brivedex.imis.core.model.product.allowsPurchase

/** What a related-product card shows, taken from a Product (fields of the same names). */
@Immutable
data class ImisRelatedProductCardModel(
    val title: String,
    val imageUrl: String?,
    val price: Long,
    val finalPrice: Long,
    val discountPercent: Float,
    val marketTitle: String?,
    val existingNumber: Int,
    val unit: String?,
    val priceOverride: PriceOverride?,
    val briefDescription: String?,
    val countInBox: Double?,
    val boxPrice: Long,
    val boxUnit: String?,
)

/**
 * A narrow vertical product card for horizontal rows (related products): the image with the
 * discount and favourite on it, then the title, seller, price and, at the bottom, the cart
 * controls (stepper while [cartCount] is above 0, else a full-width add button when the product
 * can be bought). The seller, favourite and wholesale rules are those of [ImisProductRowCard].
 */
@Composable
fun ImisRelatedProductCard(
    model: ImisRelatedProductCardModel,
    onClick: () -> Unit,
    width: Dp,
    cartCount: Int?,
    isBookmarked: Boolean,
    onAddToCart: () -> Unit,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onRemove: () -> Unit,
    onToggleFavorite: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val wholesale = LocalWholesalePricing.current && model.boxPrice > 0L
    val shownPrice = if (wholesale) model.boxPrice else model.price
    val shownFinalPrice = if (wholesale) model.boxPrice else model.finalPrice
    Card(
        onClick = onClick,
        modifier = modifier.width(width),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = ImisDimens.spacingXxs),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ImisDimens.homeProductImageHeight)
                .background(ImisColors.surfaceLight),
        ) {
            ImisAsyncImage(
                model = model.imageUrl,
                contentDescription = model.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ImisDimens.homeProductImageHeight),
                contentScale = ContentScale.Crop,
            )
            ProductDiscountBadge(
                priceOverride = model.priceOverride,
                price = shownPrice,
                finalPrice = shownFinalPrice,
                discountPercent = model.discountPercent,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(ImisDimens.spacingXs),
            )
            if (LocalFavoritesEnabled.current) {
                ProductFavoriteButton(
                    isBookmarked = isBookmarked,
                    onToggleFavorite = onToggleFavorite,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(ImisDimens.spacingXxs),
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ImisDimens.homeProductInnerPaddingH,
                    vertical = ImisDimens.homeProductInnerPaddingV,
                ),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
        ) {
            Text(
                text = model.title,
                color = ImisColors.textH1,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodySmall,
                // Two lines kept even for short titles, so cards in a row line up.
                minLines = 2,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            model.briefDescription?.takeIf { it.isNotBlank() }?.let { ProductCaption(text = it) }
            ProductMarketLine(model.marketTitle)
            ProductBoxLines(
                countInBox = model.countInBox,
                boxUnit = model.boxUnit,
                unit = model.unit,
                // With wholesale pricing the box price is already the main price.
                boxPrice = if (wholesale) 0L else model.boxPrice,
            )
            ProductPriceLines(
                priceOverride = model.priceOverride,
                price = shownPrice,
                finalPrice = shownFinalPrice,
            )
            ProductStockLine(model.existingNumber, model.priceOverride)
            ProductCartControls(
                cartCount = cartCount,
                existingNumber = model.existingNumber,
                canBuy = model.priceOverride.allowsPurchase(model.finalPrice) && model.existingNumber > 0,
                onAddToCart = onAddToCart,
                onIncrement = onIncrement,
                onDecrement = onDecrement,
                onRemove = onRemove,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                addModifier = Modifier
                    .fillMaxWidth()
                    .height(ImisDimens.homeProductCartPill),
            ) {
                RelatedAddToCartIcon()
            }
        }
    }
}

@Composable
private fun RelatedAddToCartIcon() = Box(
    modifier = Modifier.fillMaxWidth(1f),
    contentAlignment = Alignment.Center,
) {
    // No size modifier is set, so the Icon default size applies.
    Icon(
        ImisIcons.Add,
        contentDescription = stringResource(R.string.a11y_home_add_to_cart),
        tint = ImisColors.textBodyMuted,
    )
}
