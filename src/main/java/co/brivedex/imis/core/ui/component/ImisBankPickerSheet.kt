package co.brivedex.imis.core.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

/**
 * The fixed surfaceWhite colour overrides the surrounding content colour; the RowScope receiver
 * requires a Row scope.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.bankPickerButton() = Text(
    text = stringResource(R.string.payment_gateway_pick_action),
    color = ImisColors.surfaceWhite,
)
