/*
 * Draws an item's bookmark state as one of two Material heart icons at a given size.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

/** A heart: filled in the brand red when bookmarked, an outline otherwise. */
@Composable
fun ImisFavoriteIcon(isBookmarked: Boolean, size: Dp) {
    // Icon, description and tint all switch on isBookmarked, so the three always agree; the size
    // is set through the modifier, not the vector's default.
    Icon(
        imageVector = if (isBookmarked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = stringResource(if (isBookmarked) R.string.favorite_remove else R.string.favorite_add),
        tint = if (isBookmarked) ImisColors.brandRed else ImisColors.onSurfaceVariant,
        modifier = Modifier.size(size),
    )
}
