package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * A yes/no question in a bottom sheet. Confirming calls only [onConfirm]; the caller removes the
 * sheet by dropping it from composition. Swiping it away, tapping outside or the close and
 * dismiss buttons call [onDismiss]. [destructive] paints the confirm button in the error colour.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImisConfirmBottomSheet(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    destructive: Boolean = false,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = ImisColors.surfaceWhite,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    color = ImisColors.textH1,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = onDismiss) { closeButton() }
            }
            Text(
                text = message,
                color = ImisColors.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd)) {
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(ImisDimens.radiusMd),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (destructive) ImisColors.stateError else ImisColors.brand,
                        contentColor = ImisColors.onBrand,
                    ),
                ) { Text(confirmText) }
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(ImisDimens.radiusMd),
                ) { Text(dismissText, color = ImisColors.textH1) }
            }
        }
    }
}

/** دکمهٔ بستن BottomSheet. */
@Composable
private fun closeButton() = Icon(
    ImisIcons.Close,
    contentDescription = stringResource(R.string.common_close),
    tint = ImisColors.onSurfaceVariant,
)
