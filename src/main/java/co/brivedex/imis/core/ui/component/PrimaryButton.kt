/*
 * The brand-coloured primary button with a loading state; the button body is a RowScope helper
 * that swaps the label for a spinner.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * The screen's main action in the brand colour. While [loading] it shows a spinner in place of
 * [text] and ignores taps.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // Loading also disables the button, which blocks repeated taps while work runs. heightIn keeps
    // it at least size52 tall but lets large text make it taller. The disabled content colour
    // stays onBrand, so the label keeps its colour on the grey disabled container.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = ImisDimens.size52),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = ButtonDefaults.buttonColors(
            containerColor = ImisColors.brand,
            contentColor = ImisColors.onBrand,
            disabledContainerColor = ImisColors.stateGreyDisabled,
            disabledContentColor = ImisColors.onBrand,
        ),
    ) {
        primaryButtonContent(text, loading)
    }
}

/**
 * Declared on RowScope because Button lays out its content in a row.
 */
@Composable
private fun RowScope.primaryButtonContent(text: String, loading: Boolean) {
    if (loading) {
        // The spinner is sized like an icon so it fits in the label's place.
        CircularProgressIndicator(
            modifier = Modifier.size(ImisDimens.iconMd),
            color = ImisColors.onBrand,
            strokeWidth = ImisDimens.borderThick,
        )
    } else {
        Text(text = text, fontWeight = FontWeight.Bold)
    }
}
