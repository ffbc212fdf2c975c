package co.brivedex.imis.core.ui.component

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

/**
 * Decrement is drawn as text, not an icon, so its label string is also what screen readers
 * announce.
 */
@Composable
private fun decrementButton() = Text(
    text = stringResource(R.string.counter_decrement),
    style = MaterialTheme.typography.titleMedium,
)

/**
 * contentDescription gives this icon-only add control its spoken label.
 */
@Composable
private fun addButton() = Icon(
    imageVector = ImisIcons.Add,
    contentDescription = stringResource(R.string.counter_add),
    tint = ImisColors.brand,
)
