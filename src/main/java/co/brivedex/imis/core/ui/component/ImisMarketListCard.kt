/*
 * Lays out one market as a tappable card row: a picture box, a text column that takes the leftover
 * width, and a trailing arrow. The picture and the badge are chosen from the two URLs before
 * anything is drawn. Each optional line of the text column is drawn only when its value is
 * present, so a market with no address, count or rating shows just its title. The rating gets
 * Persian digits from the private helper at the bottom, and the count from the shared Int helper.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import java.util.Locale

/**
 * A market (seller) as one tappable row: its picture, name, address, product count and rating.
 * The picture is [imageUrl], else [logoUrl]; when both are given and differ, the logo sits as a
 * small round badge on the picture. Missing address, count or rating lines are left out.
 */
@Composable
fun ImisMarketListCard(
    title: String,
    logoUrl: String?,
    imageUrl: String?,
    address: String?,
    productsCount: Int?,
    rating: Float?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Card overload with onClick makes the whole card the tap target; nothing inside takes
    // taps of its own.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = ImisDimens.spacingXxs),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ImisDimens.spacingMd),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A blank imageUrl counts as missing. In that case logoUrl is passed as it stands,
            // even when it is null or blank.
            val picture = imageUrl?.takeIf { it.isNotBlank() } ?: logoUrl
            // The badge appears only when there is a separate logo to show. For example, imageUrl
            // "a" with logoUrl "b" gives picture a with badge b. imageUrl null with logoUrl "b"
            // gives picture b and no badge, since the badge would repeat the picture. Equal image
            // and logo URLs also give no badge.
            val badgeLogo = logoUrl?.takeIf { it.isNotBlank() && picture != it }
            // The box is exactly the picture's size, so aligning the badge to BottomEnd puts it on
            // the picture's own corner, which flips sides in right-to-left layouts.
            Box(modifier = Modifier.size(ImisDimens.size60)) {
                // The title serves as the picture's content description; Crop fills the square
                // without stretching.
                ImisAsyncImage(
                    model = picture,
                    contentDescription = title,
                    modifier = Modifier
                        .size(ImisDimens.size60)
                        .clip(RoundedCornerShape(ImisDimens.radiusSm))
                        .background(ImisColors.surfaceLight),
                    contentScale = ContentScale.Crop,
                )
                // Drawn after the picture, so it sits on top of it.
                if (badgeLogo != null) {
                    // Clip comes before background and border so both follow the circle, and the
                    // white fill shows behind any transparent parts of the logo. A null
                    // description leaves the badge out of accessibility.
                    ImisAsyncImage(
                        model = badgeLogo,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(ImisDimens.iconMd)
                            .clip(CircleShape)
                            .background(ImisColors.surfaceWhite)
                            .border(ImisDimens.borderThin, ImisColors.surfaceOutline, CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            Spacer(modifier = Modifier.width(ImisDimens.spacingMd))
            // weight(1f) gives the column all the width left after the picture, spacer and arrow.
            // This keeps the arrow at the end and makes the title ellipsize instead of pushing the
            // arrow off.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
            ) {
                Text(
                    text = title,
                    color = ImisColors.textH1,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank address is treated like a missing one, so no lone location icon is
                // drawn.
                address?.takeIf { it.isNotBlank() }?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Outlined.LocationOn,
                            contentDescription = null,
                            modifier = Modifier.size(ImisDimens.iconXs),
                            tint = ImisColors.textCaption,
                        )
                        Spacer(modifier = Modifier.width(ImisDimens.spacingXxs))
                        ProductCaption(text = it)
                    }
                }
                // The row is skipped entirely when both are null, so the column's spacing adds no
                // empty line.
                if (productsCount != null || rating != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        productsCount?.let {
                            ProductCaption(
                                text = stringResource(
                                    R.string.market_card_products_count,
                                    it.toPersianString(),
                                ),
                            )
                            // The gap belongs to the count, so a rating without a count starts
                            // flush at the row's start.
                            Spacer(modifier = Modifier.width(ImisDimens.spacingMd))
                        }
                        rating?.let {
                            Icon(
                                imageVector = Icons.Filled.Star,
                                contentDescription = null,
                                modifier = Modifier.size(ImisDimens.iconXs),
                                tint = ImisColors.brandYellow,
                            )
                            Spacer(modifier = Modifier.width(ImisDimens.spacingXxs))
                            // For example, 3f becomes "۳٫۰"; one decimal is always shown.
                            ProductCaption(text = it.toPersianRating())
                        }
                    }
                }
            }
            // The auto-mirrored arrow is flipped in right-to-left layouts, so it points toward the
            // end side either way.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(ImisDimens.iconMd),
                tint = ImisColors.onSurfaceVariant,
            )
        }
    }
}

/** 4.5f becomes "۴٫۵": one decimal, Persian digits and the Persian decimal mark. */
private fun Float.toPersianRating(): String =
    String.format(Locale.US, "%.1f", this).map { c ->
        when (c) {
            in '0'..'9' -> '۰' + (c - '0')
            '.' -> '٫'
            else -> c
        }
    }.joinToString("")
