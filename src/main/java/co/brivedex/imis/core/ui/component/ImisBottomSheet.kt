package co.brivedex.imis.core.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

/** دکمهٔ بستن BottomSheet. */
@Composable
private fun closeButton() = Icon(
    ImisIcons.Close,
    contentDescription = stringResource(R.string.common_close),
    tint = ImisColors.onSurfaceVariant,
)
