/*
 * Wraps a bottom action area in a full-width white surface with a divider on top, padding it only
 * vertically so the caller's content keeps control of its horizontal inset.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * A bar pinned under a screen's scrolling content, set off by a thin top line. The content brings
 * its own horizontal padding; [verticalPadding] adds space above and below it (none when null).
 */
@Composable
fun ImisStickyBottomBar(
    modifier: Modifier = Modifier,
    verticalPadding: Dp? = null,
    content: @Composable () -> Unit,
) {
    // The white surface paints the bar's background across the full width, whatever width the
    // content itself takes.
    Surface(modifier = modifier.fillMaxWidth(), color = ImisColors.surfaceWhite) {
        Column {
            HorizontalDivider(thickness = ImisDimens.strokeThin, color = ImisColors.surfaceOutline)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = verticalPadding ?: ImisDimens.spacingNone),
            ) {
                content()
            }
        }
    }
}
