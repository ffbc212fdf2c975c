package co.brivedex.imis.core.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R

/**
 * The back icon carries a localized label, so screen readers announce the action.
 */
@Composable
private fun backButton() = Icon(
    i1_2.c(),
    contentDescription = stringResource(R.string.common_back),
)
