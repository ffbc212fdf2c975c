/*
 * Pieces the addresses list composes: the edit and delete button contents, the top bar title and
 * the back icon. The button contents are RowScope extensions, so they sit in a TextButton's row
 * with icon and text side by side. Delete uses the error color and edit uses the brand color.
 */
package co.brivedex.imis.feature.addresses.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * The icon has no content description because the text beside it names the action. Its size is
 * spacingLg, not an icon dimension.
 */
@Composable
internal fun RowScope.deleteButtonContent() {
    // The icon comes first and the text second. The text's spacingXs start offset sits between
    // them, and both use stateError.
    Icon(
        Icons.Filled.Delete,
        null,
        modifier = Modifier.size(ImisDimens.spacingLg),
        tint = ImisColors.stateError,
    )
    Text(
        text = stringResource(
            R.string.addresses_delete,
        ),
        modifier = Modifier.padding(start = ImisDimens.spacingXs),
        color = ImisColors.stateError,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
internal fun RowScope.editButtonContent() {
    Text(
        text = stringResource(
            R.string.addresses_edit,
        ),
        color = ImisColors.brand,
        style = MaterialTheme.typography.bodySmall,
    )
    // The contentDescription is null because the addresses_edit text emitted just before this icon
    // already names the action. The icon follows that text with a spacingXxs start gap.
    Icon(
        imageVector = Icons.Filled.Edit,
        contentDescription = null,
        modifier = Modifier.size(ImisDimens.iconMd).padding(start = ImisDimens.spacingXxs),
        tint = ImisColors.brand,
    )
}

@Composable
internal fun titleText() {
    Text(stringResource(R.string.addresses_title))
}

/**
 * Unlike the edit and delete icons, this icon sets a contentDescription, because the back button
 * has no text to name it.
 */
@Composable
internal fun backButtonIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(
            R.string.common_back,
        ),
    )
}
