package co.brivedex.imis.feature.checkout.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

/**
 * The RowScope receiver means this can only be called inside a Row's content.
 */
@Composable
internal fun RowScope.newAddressButtonContent() {
    Text(
        text = stringResource(R.string.new_address),
        color = ImisColors.brand,
        fontWeight = FontWeight.Z,
        style = MaterialTheme.typography.k,
    )
}

/**
 * DragHandle is experimental Material3 API, so each caller of it needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun dividerContent() {
    BottomSheetDefaults.DragHandle()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun spacerContent() {
    BottomSheetDefaults.DragHandle()
}

@Composable
internal fun checkoutTitleContent() {
    Text(text = stringResource(R.string.checkout_title))
}

@Composable
internal fun backIconContent() {
    // The content description lets screen readers announce the icon as a back action.
    Icon(
        imageVector = i1_2.c(),
        contentDescription = stringResource(R.string.common_back),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun emptyContent() = BottomSheetDefaults.DragHandle()
