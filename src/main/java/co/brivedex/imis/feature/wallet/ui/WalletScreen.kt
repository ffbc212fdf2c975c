/*
 * Draws the wallet page from a WalletUiState and a paged transaction list, and turns every tap or
 * keystroke into a WalletUiEvent passed to onEvent; nothing here changes state itself. The
 * LazyColumn stacks the balance card, an optional general error, a heading, one placeholder item
 * chosen from the paging refresh state, and then the transaction rows. The charge and bank sheets
 * are composed after the Scaffold whenever their flags are set. Dismissing a sheet only sends an
 * event, so each sheet stays up until the state clears its flag.
 */
package co.brivedex.imis.feature.wallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisBankOption
import co.brivedex.imis.core.ui.component.ImisBankPickerSheet
import co.brivedex.imis.core.ui.component.ImisIcons
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PriceText
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.util.formatPriceWithUnit
import co.brivedex.imis.feature.wallet.domain.model.WalletChargeAmounts
import co.brivedex.imis.feature.wallet.domain.model.WalletTransaction
import co.brivedex.imis.feature.wallet.presentation.WalletUiEvent
import co.brivedex.imis.feature.wallet.presentation.WalletUiState

/**
 * The balance with its charge button, then the transactions. Charging opens a sheet with preset
 * amounts, a typed amount with step buttons and the chosen gateway; the bank sheet opens when the
 * view model asks for a bank.
 */
@Composable
fun WalletScreen(
    state: WalletUiState,
    transactions: LazyPagingItems<WalletTransaction>,
    onEvent: (WalletUiEvent) -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { textContent(stringResource(R.string.wallet_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
        },
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
        ) {
            // The balance card is always the first item, whatever the transaction paging is doing.
            item { BalanceCard(state, onEvent) }
            // A charge error stays in the sheet; any other error is shown here.
            val error = state.errorMessage?.takeIf { !state.showChargeSheet }
            if (error != null) {
                item {
                    // Retry sends DismissError and then Load, in that order, so the error item
                    // goes away once the state drops its message and a fresh Load follows.
                    ErrorView(message = error, onRetry = {
                        onEvent(WalletUiEvent.DismissError)
                        onEvent(WalletUiEvent.Load)
                    })
                }
            }
            item {
                Text(stringResource(R.string.wallet_transactions), color = ImisColors.textH1, style = MaterialTheme.typography.titleMedium)
            }
            // Only the refresh state is read, so this adds at most one item: a loading box, an
            // error view or an empty view. NotLoading with rows adds nothing. The rows below are
            // emitted whatever the refresh state is, so a refresh over existing data shows the
            // loading box above the old rows.
            when (val refresh = transactions.loadState.refresh) {
                is LoadState.Loading -> item { transactionsLoading() }
                is LoadState.Error -> item {
                    // A failure with no message falls back to the wallet load error text, and
                    // retry asks the paging items to repeat the failed load.
                    ErrorView(
                        message = refresh.error.message ?: stringResource(R.string.wallet_load_error),
                        onRetry = { transactions.retry() },
                    )
                }
                is LoadState.NotLoading -> if (transactions.itemCount == 0) item { transactionsEmpty() }
            }
            // Rows are keyed by transaction id so they keep their identity as pages arrive, and
            // LazyColumn keys must be unique, so two transactions sharing an id are not allowed.
            // Reading transactions[index] also lets paging fetch further pages as the user
            // scrolls, and a null slot draws nothing.
            items(count = transactions.itemCount, key = transactions.itemKey { it.id }) { index ->
                transactions[index]?.let { TransactionRow(it, state.currencyUnit) }
            }
        }
    }

    // The sheets are composed outside the Scaffold and after it, so they draw over the whole page.
    if (state.showChargeSheet) ChargeSheet(state, onEvent)
    if (state.showBankSheet) {
        // options is built from state.banks in the same order, so an index in one list names the
        // same bank in the other, and a missing code or title becomes an empty string.
        val options = state.banks.map { ImisBankOption(it.uniqueCode.orEmpty(), it.title.orEmpty(), it.logo) }
        ImisBankPickerSheet(
            list = options,
            selected = state.selectedBank?.let { options.getOrNull(state.banks.indexOf(it)) },
            onSelect = { option -> onEvent(WalletUiEvent.BankSelected(state.banks[options.indexOf(option)])) },
            onDismiss = { onEvent(WalletUiEvent.DismissBankSheet) },
        )
    }
}

/**
 * While state.isLoading is true the amount is replaced by a loading box. The charge button stays
 * enabled either way and only sends ShowChargeSheet.
 */
@Composable
private fun BalanceCard(state: WalletUiState, onEvent: (WalletUiEvent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ImisColors.surfaceLight, RoundedCornerShape(ImisDimens.radiusMd))
            .padding(ImisDimens.spacingLg),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        Text(stringResource(R.string.wallet_balance), color = ImisColors.onSurfaceVariant)
        if (state.isLoading) {
            LoadingBox(modifier = Modifier.fillMaxWidth().height(ImisDimens.size52))
        } else {
            PriceText(amount = state.balance, unit = state.currencyUnit, style = MaterialTheme.typography.headlineSmall)
        }
        PrimaryButton(
            text = stringResource(R.string.wallet_charge),
            onClick = { onEvent(WalletUiEvent.ShowChargeSheet) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * A row shows typeLabel, or the raw type when there is no label, with the amount at the end. The
 * description and the balance-after text appear only when present, and a missing createdAt leaves
 * an empty caption.
 */
@Composable
private fun TransactionRow(transaction: WalletTransaction, currencyUnit: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ImisColors.surfaceWhite, RoundedCornerShape(ImisDimens.radiusMd))
            .padding(ImisDimens.spacingMd),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the label take the free width, so the amount stays at the row's end.
            Text(transaction.typeLabel ?: transaction.type, color = ImisColors.textH1, modifier = Modifier.weight(1f))
            PriceText(amount = transaction.amount, unit = currencyUnit)
        }
        transaction.description?.let { Text(it, color = ImisColors.textBody, style = MaterialTheme.typography.bodySmall) }
        Row {
            // The date takes the spare width, pushing the balance-after text to the right.
            Text(transaction.createdAt.orEmpty(), color = ImisColors.textCaption, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
            transaction.balanceAfter?.let {
                Text(
                    stringResource(R.string.wallet_balance_after, formatPriceWithUnit(it, currencyUnit)),
                    color = ImisColors.textCaption,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/** Presets, the typed amount between its step buttons, the chosen gateway and the pay button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChargeSheet(state: WalletUiState, onEvent: (WalletUiEvent) -> Unit) {
    // skipPartiallyExpanded opens the sheet fully at once. A swipe or an outside tap only sends
    // DismissChargeSheet, and the sheet stays until showChargeSheet turns false.
    ModalBottomSheet(
        onDismissRequest = { onEvent(WalletUiEvent.DismissChargeSheet) },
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
            Text(stringResource(R.string.wallet_charge), color = ImisColors.textH1, style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
                // Presets come from WalletChargeAmounts for the current unit. A chip only sends
                // its amount, and what chargeAmount then becomes is left to the event handler.
                WalletChargeAmounts.presets(state.currencyUnit).forEach { amount ->
                    AssistChip(
                        onClick = { selectChargePreset(onEvent, amount) },
                        label = { Text(formatPriceWithUnit(amount, state.currencyUnit)) },
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { increaseChargeAmount(onEvent) }) {
                    Icon(ImisIcons.Add, contentDescription = stringResource(R.string.wallet_charge_increase))
                }
                // The field is controlled: it always shows state.chargeAmount, and each edit is
                // only reported through ChargeAmountChanged, so typed text appears only once the
                // state carries it back. KeyboardType.Number is a keyboard hint and does not stop
                // other characters, such as pasted text.
                OutlinedTextField(
                    value = state.chargeAmount,
                    onValueChange = { onEvent(WalletUiEvent.ChargeAmountChanged(it)) },
                    label = { Text(stringResource(R.string.wallet_charge_amount)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
                // Increase sits before the field and decrease after it. Decrease is drawn as a
                // text label rather than an icon.
                IconButton(onClick = { decreaseChargeAmount(onEvent) }) {
                    Text(stringResource(R.string.counter_decrement), style = MaterialTheme.typography.titleMedium)
                }
            }
            state.selectedBank?.let {
                Text(stringResource(R.string.wallet_charge_bank, it.title.orEmpty()), color = ImisColors.textBody)
            }
            // Any error message shows here while the sheet is open, which is why the list behind
            // it hides the error in that case.
            state.errorMessage?.let { Text(it, color = ImisColors.stateError) }
            // The button is disabled and shows progress while isCharging is true, so taps during a
            // charge send no further ChargeWallet events.
            PrimaryButton(
                text = stringResource(R.string.wallet_charge_pay),
                onClick = { chargeWallet(onEvent) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isCharging,
                loading = state.isCharging,
            )
        }
    }
}

/**
 * Each of these helpers sends exactly one event; the step size, the preset handling and the charge
 * itself are decided by whatever handles the events.
 */
private fun selectChargePreset(onEvent: (WalletUiEvent) -> Unit, amount: Long) =
    onEvent(WalletUiEvent.ChargePresetSelected(amount))

private fun increaseChargeAmount(onEvent: (WalletUiEvent) -> Unit) = onEvent(WalletUiEvent.IncreaseChargeAmount)

private fun decreaseChargeAmount(onEvent: (WalletUiEvent) -> Unit) = onEvent(WalletUiEvent.DecreaseChargeAmount)

private fun chargeWallet(onEvent: (WalletUiEvent) -> Unit) = onEvent(WalletUiEvent.ChargeWallet)

/**
 * Keeps the top bar title to a single line, cutting long text with an ellipsis.
 */
@Composable
private fun textContent(text: String) {
    Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** The transactions' first load. */
@Composable
private fun LazyItemScope.transactionsLoading() {
    // fillParentMaxWidth sizes the box to the LazyColumn's width rather than to the item's own
    // content.
    LoadingBox(modifier = Modifier.fillParentMaxWidth().height(ImisDimens.size96))
}

/** No transactions yet. */
@Composable
private fun LazyItemScope.transactionsEmpty() {
    EmptyView(title = stringResource(R.string.wallet_transactions_empty), modifier = Modifier.fillParentMaxWidth())
}
