package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

@Composable
private fun relatedProductCard() = Box(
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
