package co.brivedex.imis.core.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R

/**
 * The RowScope receiver means this can only be called inside a Row scope.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.errorRetryButton() = Text(
    text = stringResource(R.string.error_retry),
)
