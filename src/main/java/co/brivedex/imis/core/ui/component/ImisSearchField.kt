package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * Decorative: a null contentDescription keeps screen readers silent. It is sized with a spacing
 * token, not an icon token.
 */
@Composable
private fun searchFieldIcon() = Icon(
    imageVector = ImisIcons.Search,
    contentDescription = null,
    tint = ImisColors.onSurfaceVariant,
    modifier = Modifier.size(ImisDimens.spacingXl),
)
