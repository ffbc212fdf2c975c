package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/** A bank gateway as the picker lists it; [id] is what the caller knows the bank by. */
data class ImisBankOption(val id: String, val title: String, val logo: String?)

/**
 * The bank gateways in a bottom sheet: a tap marks one, the button hands it to [onSelect]. Swiping
 * the sheet away calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImisBankPickerSheet(
    list: List<ImisBankOption>,
    selected: ImisBankOption?,
    onSelect: (ImisBankOption) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var marked by remember(selected) { mutableStateOf(selected) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = ImisColors.surfaceWhite,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            Text(
                text = stringResource(R.string.bank_picker_title),
                color = ImisColors.textH1,
                style = MaterialTheme.typography.titleMedium,
            )
            list.forEach { bank ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { marked = bank },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
                ) {
                    RadioButton(selected = bank == marked, onClick = { marked = bank })
                    ImisAsyncImage(model = bank.logo, contentDescription = null, modifier = Modifier.size(ImisDimens.iconXl))
                    Text(bank.title, color = ImisColors.textH1, modifier = Modifier.weight(1f))
                }
            }
            Button(
                onClick = { marked?.let(onSelect) },
                enabled = marked != null,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(ImisDimens.radiusMd),
                colors = ButtonDefaults.buttonColors(containerColor = ImisColors.brand),
            ) { bankPickerButton() }
        }
    }
}

/**
 * The fixed surfaceWhite colour overrides the surrounding content colour; the RowScope receiver
 * requires a Row scope.
 */
@Composable
private fun RowScope.bankPickerButton() = Text(
    text = stringResource(R.string.payment_gateway_pick_action),
    color = ImisColors.surfaceWhite,
)
