package co.brivedex.imis.feature.support.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R

/**
 * Private to this file, so it coexists with the other backButton helpers in the same package.
 */
@Composable
private fun backButton() {
    Icon(i1_2.c(), stringResource(R.string.common_back))
}

@Composable
private fun faqsTitle() {
    Text(stringResource(R.string.faqs_title))
}
