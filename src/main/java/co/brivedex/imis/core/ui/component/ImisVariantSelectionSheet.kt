package co.brivedex.imis.core.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R

/**
 * Keeps the default tint, unlike closeButton, which sets onSurfaceVariant.
 */
@Composable
private fun variantSheetCloseButton() = Icon(
    ImisIcons.Close,
    contentDescription = stringResource(R.string.common_close),
)
