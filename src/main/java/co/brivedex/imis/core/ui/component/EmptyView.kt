/*
 * Draws a centred message for an empty list: the title always, and the subtitle only when it has
 * text.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/** An empty list: a centred title with an optional line below it. */
@Composable
fun EmptyView(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and the padding is added inside it. spacedBy with
    // CenterVertically keeps the texts together in the middle of any extra height.
    Column(
        modifier = modifier.padding(ImisDimens.spacingLg),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = ImisColors.textH1,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        // A blank subtitle is treated like null, so no empty line or gap appears.
        if (!subtitle.isNullOrBlank()) {
            Text(
                text = subtitle,
                color = ImisColors.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
