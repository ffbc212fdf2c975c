/*
 * Wraps Coil's AsyncImage with one painter for the placeholder, error and fallback slots, and
 * crops to fill by default.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import co.brivedex.imis.core.designsystem.theme.ImisColors

/**
 * A remote image through the app's Coil loader. A plain surface colour stands in while it loads,
 * when it fails and when [model] is null.
 */
@Composable
fun ImisAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
) {
    val placeholderColor = ImisColors.surfaceVariant
    // Keyed on the colour, so the painter is made again only when that colour changes.
    val placeholder = remember(placeholderColor) { ColorPainter(placeholderColor) }
    // model goes straight to Coil, so any model type Coil accepts can be passed.
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = placeholder,
        fallback = placeholder,
        contentScale = contentScale,
    )
}
