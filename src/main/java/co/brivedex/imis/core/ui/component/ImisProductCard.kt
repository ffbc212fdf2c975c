package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * fillMaxWidth(1f) spans the whole available width, and the icon is centred within it.
 */
@Composable
private fun productCard() = Box(
    modifier = Modifier.fillMaxWidth(1f),
    contentAlignment = Alignment.Center,
) {
    // Unlike relatedProductCard, this icon is explicitly sized with iconLg.
    Icon(
        imageVector = ImisIcons.Add,
        contentDescription = stringResource(R.string.a11y_home_add_to_cart),
        tint = ImisColors.textBodyMuted,
        modifier = Modifier.size(ImisDimens.iconLg),
    )
}
