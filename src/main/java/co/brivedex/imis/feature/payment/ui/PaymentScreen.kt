/*
 * Builds the payment page. PaymentRoute ties PaymentViewModel to the stateless PaymentScreen,
 * which draws the state with its private helpers and turns every tap into a PaymentUiEvent. State
 * flows in from the view model and events flow out through onEvent. One-off effects come back
 * through CollectUiEffect to navigate, open the gateway in another app or show a toast. The page
 * lists the pay types, the bank for online payment, a discount field and the cart totals, with the
 * pay button pinned at the bottom.
 */
package co.brivedex.imis.feature.payment.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisBankOption
import co.brivedex.imis.core.ui.component.ImisBankPickerSheet
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.util.formatPriceWithUnit
import co.brivedex.imis.feature.payment.domain.model.Bank
import co.brivedex.imis.feature.payment.domain.model.CartTotals
import co.brivedex.imis.feature.payment.presentation.PaymentUiEffect
import co.brivedex.imis.feature.payment.presentation.PaymentUiEvent
import co.brivedex.imis.feature.payment.presentation.PaymentUiState
import co.brivedex.imis.feature.payment.presentation.PaymentViewModel

/**
 * Payment of the cart with the address, sending method, delivery time and note chosen at checkout.
 * A bank gateway opens outside the app and comes back through the payment-result link.
 */
@Composable
fun PaymentRoute(
    addressId: Int,
    methodId: Int,
    deliveryTime: String?,
    note: String?,
    onOrderDetail: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: PaymentViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED and starts
    // again when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read during composition, because the effect handler below needs it for startActivity and
    // Toast.
    val context = LocalContext.current
    // Keyed on all four arguments, so Init is sent on first composition and again only when one of
    // them changes, not on every recomposition.
    LaunchedEffect(addressId, methodId, deliveryTime, note) {
        viewModel.onEvent(PaymentUiEvent.Init(addressId, methodId, deliveryTime, note))
    }
    // Each effect is handled once as it arrives. A ShowError with a blank message is dropped, and
    // a gateway url opens in whatever app handles ACTION_VIEW for it.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is PaymentUiEffect.NavigateToOrderDetail -> onOrderDetail(effect.orderId)
            // Sent only after a verify, which the result route runs.
            PaymentUiEffect.NavigateToOrders -> Unit
            is PaymentUiEffect.OpenPaymentGateway ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
            is PaymentUiEffect.ShowError -> if (effect.message.isNotBlank()) {
                Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
            }
        }
    }
    PaymentScreen(state = state, onEvent = viewModel::onEvent, onBack = onBack)
}

@Composable
fun PaymentScreen(
    state: PaymentUiState,
    onEvent: (PaymentUiEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The pay button sits in bottomBar, so it stays in place while the content scrolls. It is
    // enabled only when a pay type is chosen and isProcessing is false, and it shows loading while
    // isPaying or isRedirecting is true, so enabled and loading read different flags.
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            ImisTopAppBar(
                title = { PaymentTitle() },
                navigationIcon = { IconButton(onClick = onBack) { PaymentBackIcon() } },
            )
        },
        bottomBar = {
            PrimaryButton(
                text = stringResource(R.string.payment_pay),
                onClick = { onEvent(PaymentUiEvent.Pay) },
                modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                enabled = state.selectedPayTypeId != null && !state.isProcessing,
                loading = state.isPaying || state.isRedirecting,
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // The spinner is added above the options and does not replace them.
            if (state.isProcessing) CircularProgressIndicator(color = ImisColors.brand)
            // One row per pay type, in list order; the row and its radio button both send
            // PayTypeSelected, so a tap anywhere on the row selects that type.
            state.paymentTypes.forEach { type ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onEvent(PaymentUiEvent.PayTypeSelected(type.id)) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = state.selectedPayTypeId == type.id, onClick = { onEvent(PaymentUiEvent.PayTypeSelected(type.id)) })
                    Column(Modifier.weight(1f)) {
                        Text(type.title, color = ImisColors.textH1)
                        type.label?.let { Text(it, color = ImisColors.textCaption) }
                    }
                }
            }
            // Read once into a local, so the null check below covers the same value the row then
            // uses.
            val bank = state.selectedBank
            // Shown only for pay type 49, the online type per PaymentType, and only once a bank is
            // selected. Example: with type 48 chosen, the row stays hidden even if selectedBank is
            // set.
            if (state.selectedPayTypeId == 49 && bank != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(bank.title.orEmpty(), Modifier.weight(1f), color = ImisColors.textH1)
                    // The picker button appears only when there are two or more banks; with one
                    // bank there is nothing to switch to.
                    if (state.banks.size > 1) {
                        Button(
                            onClick = { onEvent(PaymentUiEvent.ShowBankSheet) },
                            colors = ButtonDefaults.buttonColors(containerColor = ImisColors.brand),
                        ) { PaymentGatewayPickAction() }
                    }
                }
            }
            DiscountField(state, onEvent)
            state.cartTotals?.let { CartTotalsSummary(it, state.isRefreshingTotals) }
        }
    }
    // Sheet visibility lives only in state: picking or dismissing just sends an event, and the
    // sheet goes away when the view model clears showBankSheet.
    if (state.showBankSheet) {
        BankList(
            banks = state.banks,
            selected = state.selectedBank,
            onSelect = { onEvent(PaymentUiEvent.BankSelected(it)) },
            onDismiss = { onEvent(PaymentUiEvent.DismissBankSheet) },
        )
    }
}

/** The code field; an applied code is cleared with the field's icon, a refused one says so below. */
@Composable
private fun DiscountField(state: PaymentUiState, onEvent: (PaymentUiEvent) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The field is controlled: each keystroke sends DiscountCodeChanged, and the text shown is
        // whatever discountCode holds in state after that.
        OutlinedTextField(
            value = state.discountCode,
            onValueChange = { onEvent(PaymentUiEvent.DiscountCodeChanged(it)) },
            modifier = Modifier.weight(1f),
            label = { PaymentDiscountLabel() },
            singleLine = true,
            trailingIcon = if (state.discountCode.isNotEmpty()) {
                { IconButton(onClick = { onEvent(PaymentUiEvent.ClearDiscount) }) { PaymentDiscountClearIcon() } }
            } else {
                // An empty field has no trailing icon, so ClearDiscount cannot be sent from it.
                null
            },
        )
        // Example: a code of two spaces is not empty, so the clear icon shows, but it is blank, so
        // Apply stays disabled. Apply is also disabled while discountApplied is true.
        TextButton(
            onClick = { onEvent(PaymentUiEvent.ApplyDiscount) },
            enabled = state.discountCode.isNotBlank() && !state.discountApplied && !state.isDiscountLoading,
        ) { Text(stringResource(R.string.payment_discount_apply)) }
    }
    // Any non-empty discountMessage is drawn in the error colour, whatever it says.
    if (state.discountMessage.isNotEmpty()) Text(state.discountMessage, color = ImisColors.stateError)
}

@Composable
private fun CartTotalsSummary(totals: CartTotals, isRefreshing: Boolean, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
        // The spinner sits above the rows, so the previous totals stay readable during a refresh.
        if (isRefreshing) CircularProgressIndicator(color = ImisColors.brand)
        LabeledRow(stringResource(R.string.cart_invoice_total_price), totals.totalPrice, ImisColors.textH1)
        LabeledRow(stringResource(R.string.cart_invoice_discount), totals.totalDiscount, ImisColors.stateError)
        LabeledRow(stringResource(R.string.cart_invoice_tax), totals.totalTax, ImisColors.textH1)
        LabeledRow(stringResource(R.string.cart_invoice_loading_cost), totals.loadingCost, ImisColors.textH1)
        LabeledRow(stringResource(R.string.cart_invoice_payable), totals.payable, ImisColors.brand)
    }
}

@Composable
private fun LabeledRow(title: String, amount: Long, color: Color, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(title, color = ImisColors.textBody)
        Text(formatPriceWithUnit(amount, stringResource(R.string.common_currency_unit)), color = color)
    }
}

/** The bank gateways in the core picker sheet; a bank is known by its unique code. */
@Composable
private fun BankList(
    banks: List<Bank>,
    selected: Bank?,
    onSelect: (Bank) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null codes and titles become empty strings; the logo is passed through as it is.
    val options = banks.map { ImisBankOption(it.uniqueCode.orEmpty(), it.title.orEmpty(), it.logo) }
    // The selection is matched by code in both directions. With no selected bank,
    // selected?.uniqueCode is null and no option id equals it, so nothing shows as chosen. A pick
    // sends the first Bank whose uniqueCode equals the option's id, or nothing if none does.
    ImisBankPickerSheet(
        list = options,
        selected = options.firstOrNull { it.id == selected?.uniqueCode },
        onSelect = { option -> banks.firstOrNull { it.uniqueCode == option.id }?.let(onSelect) },
        onDismiss = onDismiss,
        modifier = modifier,
    )
}
