package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/** A single-line search box with a leading search icon. The caller holds [query]. */
@Composable
fun ImisSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
        placeholder = { Text(placeholder) },
        leadingIcon = { searchFieldIcon() },
        singleLine = true,
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ImisColors.brand,
            unfocusedBorderColor = ImisColors.surfaceOutline,
            focusedContainerColor = ImisColors.surfaceWhite,
            unfocusedContainerColor = ImisColors.surfaceWhite,
        ),
    )
}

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
