/*
 * Shows the result of a wallet payment. success picks the icon, its color and the headline, and
 * the gateway's message appears under them when it isn't blank. Two buttons then lead to the
 * wallet or home.
 */
package co.brivedex.imis.feature.wallet.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisIcons
import co.brivedex.imis.core.ui.component.PrimaryButton

/** Where the gateway's `wallet-result` link lands: the outcome, the gateway's message, and the way on. */
@Composable
fun WalletResultScreen(
    success: Boolean,
    message: String,
    onGoHome: () -> Unit,
    onOpenWallet: () -> Unit,
) {
    // spacedBy with CenterVertically keeps equal gaps between the items and centers the whole
    // group on the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(ImisDimens.spacingLg),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd, Alignment.CenterVertically),
    ) {
        // Decorative, so there is no content description; the headline below carries the meaning.
        Icon(
            imageVector = if (success) ImisIcons.Confirm else ImisIcons.Close,
            contentDescription = null,
            tint = if (success) ImisColors.stateSuccess else ImisColors.stateError,
            modifier = Modifier.size(ImisDimens.size64),
        )
        Text(
            text = stringResource(if (success) R.string.wallet_result_success else R.string.wallet_result_failure),
            color = ImisColors.textH1,
            style = MaterialTheme.typography.titleLarge,
        )
        // A blank message is left out entirely, so it takes no gap in the spacing.
        if (message.isNotBlank()) {
            Text(message, color = ImisColors.textBody, textAlign = TextAlign.Center)
        }
        // The wallet action is the primary button and home the outlined one, so opening the wallet
        // is the emphasised choice.
        PrimaryButton(
            text = stringResource(R.string.wallet_result_open_wallet),
            onClick = onOpenWallet,
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedButton(onClick = onGoHome, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.wallet_result_home), color = ImisColors.textH1)
        }
    }
}
