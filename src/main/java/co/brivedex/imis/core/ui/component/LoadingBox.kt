/*
 * Chooses between a skeleton block and a spinner from the height constraint it receives, so the
 * same call fits both a placeholder line and a whole loading screen.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * Something is loading. Callers use it two ways, told apart by the size they give it:
 * - a skeleton block (a fixed height below [ImisDimens.size96], e.g. a text line or a thumbnail)
 *   is drawn as a plain grey box in [shape];
 * - anything taller, or free to choose its height (a full screen, a list footer), shows a centred
 *   spinner.
 */
@Composable
fun LoadingBox(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
) {
    val skeletonLimit = ImisDimens.size96
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        // hasBoundedHeight is checked first because an unbounded height, as in a scrolling list,
        // has no usable maxHeight. For example, a height of 20dp gives a skeleton, while a
        // fillMaxSize screen or an unsized list footer gives a spinner.
        val isSkeleton = constraints.hasBoundedHeight && maxHeight < skeletonLimit
        if (isSkeleton) {
            // matchParentSize makes the grey block exactly the size the caller gave, clipped to
            // shape.
            Box(
                Modifier
                    .matchParentSize()
                    .clip(shape)
                    .background(ImisColors.surfaceVariant),
            )
        } else {
            // The padding keeps the spinner clear of the edges when the box wraps it tightly.
            CircularProgressIndicator(
                color = ImisColors.brand,
                modifier = Modifier
                    .padding(ImisDimens.spacingLg)
                    .size(ImisDimens.iconXl),
            )
        }
    }
}
