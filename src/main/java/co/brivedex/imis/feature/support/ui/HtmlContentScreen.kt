package co.brivedex.imis.feature.support.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R

@Composable
private fun backButton() {
    // Accessibility services read the common_back description for this icon.
    Icon(i1_2.c(), stringResource(R.string.common_back))
}
