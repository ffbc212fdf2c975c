/*
 * Draws the verification outcome from PaymentUiState alone. It shows a spinner while processing or
 * before a verify result exists. Otherwise it shows a success or failure title, the server's
 * message when it has text, and buttons to the orders list and home. It keeps no state and sends
 * no events; navigation goes only through the two callbacks.
 */
package co.brivedex.imis.feature.payment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.feature.payment.presentation.PaymentUiState

/**
 * The outcome of a payment while it is verified. A success moves on to the order by itself; a
 * failure stays here with the server's message and the ways on.
 */
@Composable
fun PaymentResultScreen(
    state: PaymentUiState,
    onNavigateToHome: () -> Unit,
    onNavigateToOrders: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val result = state.verifyResult
    Column(
        modifier = modifier.fillMaxSize().padding(ImisDimens.spacingLg),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // isProcessing shows the spinner even when an earlier result is present, and a null result
        // shows it too; the labelled return leaves the Column lambda, so nothing below is drawn.
        if (state.isProcessing || result == null) {
            CircularProgressIndicator(color = ImisColors.brand)
            return@Column
        }
        Text(
            text = stringResource(if (result.isSuccess) R.string.payment_result_success else R.string.payment_result_failed),
            color = if (result.isSuccess) ImisColors.stateSuccess else ImisColors.stateError,
            style = MaterialTheme.typography.titleMedium,
        )
        // A null, empty or blank message draws nothing, so the result then shows only the title
        // and the two buttons.
        result.message?.takeIf { it.isNotBlank() }?.let { Text(it, color = ImisColors.textBody) }
        PrimaryButton(stringResource(R.string.payment_result_orders), onNavigateToOrders, Modifier.fillMaxWidth())
        OutlinedButton(onClick = onNavigateToHome, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.payment_result_home))
        }
    }
}
