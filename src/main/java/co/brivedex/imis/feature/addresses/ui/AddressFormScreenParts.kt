/*
 * Small composables drawn by the address form screen: field labels, the map card title, a cancel
 * text and the back icon. Each reads its text from the design system's string resources, so
 * wording changes are made there.
 */
package co.brivedex.imis.feature.addresses.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

@Composable
internal fun addressFullText() {
    Text(text = stringResource(R.string.address_full))
}

@Composable
internal fun addressLabelText() {
    Text(text = stringResource(R.string.address_label))
}

@Composable
internal fun recipientPhoneText() {
    Text(text = stringResource(R.string.address_recipient_phone))
}

/**
 * Callable only with a ColumnScope receiver. The map picker title is the only child of the Box and uses
 * the brand color.
 */
@Composable
internal fun ColumnScope.mapPickerCardTitle() {
    // Full width combined with Center alignment centres the title across the card's column,
    // whatever the title's length.
    Box(
        modifier = Modifier.fillMaxWidth(1.0f),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.map_picker_title),
            color = ImisColors.brand,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Shows the same cancel string that both confirmation sheets use as their dismiss text, in the
 * muted onSurfaceVariant color. As a RowScope extension, it can only be called inside a Row, such
 * as a button's content.
 */
@Composable
internal fun RowScope.cartRemoveCancelContent() {
    Text(
        text = stringResource(R.string.cart_remove_confirm_cancel),
        color = ImisColors.onSurfaceVariant,
    )
}

/**
 * Same content as backButtonIcon. The icon's only description is the common_back string, so change
 * both together to keep the two back controls alike.
 */
@Composable
internal fun addressFormBackButtonIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(
            R.string.common_back,
        ),
    )
}
