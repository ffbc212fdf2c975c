package co.brivedex.imis.feature.support.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R

/**
 * This is a file-private copy, so changing it leaves the other screens' back buttons untouched.
 */
@Composable
private fun backButton() {
    Icon(i1_2.c(), stringResource(R.string.common_back))
}

@Composable
private fun supportTitle() {
    Text(stringResource(R.string.support_title))
}
