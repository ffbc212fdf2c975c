/*
 * Builds the checkout screen in Compose and connects it to CheckoutViewModel. CheckoutRoute
 * collects the view model's state and sends the cart's payable and note to it. It reloads data
 * when an address is saved elsewhere and turns one-shot effects into navigation or a toast.
 * CheckoutScreen and its helpers only read CheckoutUiState, and every tap or edit goes back as a
 * CheckoutUiEvent through onEvent. Which picker sheet is open is decided by flags in the state,
 * not by local UI state.
 */
package co.brivedex.imis.feature.checkout.ui

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedCard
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.address.Address
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.PriceText
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.feature.addresses.ui.AddressesRefreshEffect
import co.brivedex.imis.feature.checkout.presentation.CheckoutUiEffect
import co.brivedex.imis.feature.checkout.presentation.CheckoutUiEvent
import co.brivedex.imis.feature.checkout.presentation.CheckoutUiState
import co.brivedex.imis.feature.checkout.presentation.CheckoutViewModel

/**
 * Checkout, opened from the cart with its note and payable. [onContinue] gets the address, the
 * sending method, the delivery time and the note once the server has validated the cart with them.
 */
@Composable
fun CheckoutRoute(
    onContinue: (addressId: Int, methodId: Int, deliveryTime: String?, note: String?) -> Unit,
    onOpenAddresses: () -> Unit,
    onAddNewAddress: () -> Unit,
    onBack: () -> Unit,
    cartNote: String,
    cartPayable: Long,
    backStackEntry: NavBackStackEntry,
    viewModel: CheckoutViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates stop while the screen is below STARTED
    // and resume with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keyed on both cart values, so this runs on first composition and again whenever either one
    // changes. The payable is sent first, and the cart note goes through the same NoteChanged
    // event that the note field uses.
    LaunchedEffect(cartNote, cartPayable) {
        viewModel.onEvent(CheckoutUiEvent.SeedPayable(cartPayable))
        viewModel.onEvent(CheckoutUiEvent.NoteChanged(cartNote))
    }
    // An address saved from here (the form calls requestAddressesRefresh on this entry) reloads the list.
    AddressesRefreshEffect(backStackEntry) { viewModel.onEvent(CheckoutUiEvent.LoadData) }
    // Navigation only happens here, after the view model emits NavigateToPayment, so a Continue
    // tap alone never leaves the screen. Errors are shown as a long toast using the composition's
    // context.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is CheckoutUiEffect.NavigateToPayment ->
                onContinue(effect.addressId, effect.methodId, effect.deliveryTime, effect.note)
            is CheckoutUiEffect.ShowError -> Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
        }
    }
    // The screen gets only state and callbacks, so all changes reach the view model through
    // onEvent.
    CheckoutScreen(state, viewModel::onEvent, onOpenAddresses, onAddNewAddress, onBack)
}

/**
 * Stateless layout: the top bar has back, the bottom bar has the payable and Continue, the body
 * scrolls, and the picker sheets sit alongside.
 */
@Composable
fun CheckoutScreen(
    state: CheckoutUiState,
    onEvent: (CheckoutUiEvent) -> Unit,
    onOpenAddresses: () -> Unit,
    onAddNewAddress: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The inner padding from the Scaffold is passed to the content so it does not sit under the
    // top or bottom bar.
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            ImisTopAppBar(
                title = { checkoutTitleContent() },
                navigationIcon = { IconButton(onClick = onBack) { backIconContent() } },
            )
        },
        bottomBar = {
            Column(Modifier.padding(ImisDimens.spacingLg)) {
                // SpaceBetween puts the payable label at one edge and the amount at the other.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(stringResource(R.string.cart_invoice_payable), color = ImisColors.textBody)
                    PriceText(state.payable, null)
                }
                // Both the enabled and the loading state come from CheckoutUiState. A click only
                // sends Continue; the result arrives later as an effect in CheckoutRoute.
                PrimaryButton(
                    text = stringResource(R.string.checkout_continue),
                    onClick = { onEvent(CheckoutUiEvent.Continue) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.isContinueEnabled,
                    loading = state.isContinuing,
                )
            }
        },
    ) { innerPadding ->
        CheckoutContent(state, onEvent, onOpenAddresses, Modifier.padding(innerPadding))
    }
    // Each sheet is composed only while its visibility flag in the state is true.
    CheckoutSheets(state, onEvent, onAddNewAddress)
}

/**
 * Scrollable body with the address, sending method, optional delivery time and the note field.
 */
@Composable
private fun CheckoutContent(
    state: CheckoutUiState,
    onEvent: (CheckoutUiEvent) -> Unit,
    onOpenAddresses: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the padding scrolls together with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(ImisDimens.spacingLg),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take the free width, which pushes the manage button to the
            // end of the row.
            SectionTitle(stringResource(R.string.checkout_address_section), Modifier.weight(1f))
            TextButton(onClick = onOpenAddresses) { Text(stringResource(R.string.checkout_addresses_manage)) }
        }
        // The selected address is looked up by id in the loaded list. If no id is selected, or the
        // id is not in the list after a reload, the pick button is shown instead of a card.
        val address = state.addresses.firstOrNull { it.id == state.selectedAddressId }
        if (address != null) {
            // Tapping the current card opens the picker rather than changing the selection;
            // passing true gives it the brand border.
            addressItem(address, true, { onEvent(CheckoutUiEvent.ShowAddressPicker) })
        } else {
            TextButton(onClick = { onEvent(CheckoutUiEvent.ShowAddressPicker) }) {
                Text(stringResource(R.string.checkout_address_pick))
            }
        }
        SectionTitle(stringResource(R.string.checkout_method_section))
        // When no method is selected or its id is missing from the list, the title is empty. The
        // row is still tappable because of its vertical padding.
        val method = state.sendingMethods.firstOrNull { it.id == state.selectedMethodId }
        ChoiceRow(method?.title.orEmpty()) { onEvent(CheckoutUiEvent.ShowMethodPicker) }
        // The delivery section is hidden completely when the state has no intervals.
        if (state.deliveryIntervals.isNotEmpty()) {
            SectionTitle(stringResource(R.string.checkout_delivery_section))
            // Nulls are dropped before joining. For example, day "D" with label "T" shows "D T",
            // day "D" with a null label shows "D", and both null show an empty row.
            ChoiceRow(listOfNotNull(state.selectedInterval?.day, state.deliveryTimeLabel).joinToString(" ")) {
                onEvent(CheckoutUiEvent.ShowDeliveryPicker)
            }
        }
        // Each keystroke goes to the view model, and the field shows state.userNote back, so the
        // typed text lives only in the state.
        OutlinedTextField(
            value = state.userNote,
            onValueChange = { onEvent(CheckoutUiEvent.NoteChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.cart_note_label)) },
        )
    }
}

/** The address, method and delivery pickers, each in its own sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CheckoutSheets(state: CheckoutUiState, onEvent: (CheckoutUiEvent) -> Unit, onAddNewAddress: () -> Unit) {
    // Dismissing sends DismissAddressPicker. Whether choosing an address also closes the sheet is
    // decided by the view model.
    if (state.isAddressPickerVisible) {
        ModalBottomSheet(onDismissRequest = { onEvent(CheckoutUiEvent.DismissAddressPicker) }, dragHandle = { addressSheetDragHandle() }) {
            Column(Modifier.padding(ImisDimens.spacingLg), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
                state.addresses.forEach { address ->
                    addressItem(address, address.id == state.selectedAddressId, { onEvent(CheckoutUiEvent.SelectAddress(address.id)) })
                }
                // Leaves for the address form; a saved address comes back through the
                // AddressesRefreshEffect in CheckoutRoute, which sends LoadData.
                TextButton(onClick = onAddNewAddress) { newAddressButtonContent() }
            }
        }
    }
    if (state.isMethodPickerVisible) {
        ModalBottomSheet(onDismissRequest = { onEvent(CheckoutUiEvent.DismissMethodPicker) }, dragHandle = { methodSheetDragHandle() }) {
            Column(Modifier.padding(ImisDimens.spacingLg)) {
                // The whole row and its radio button send the same SelectSendingMethod event, so
                // tapping either one selects the method.
                state.sendingMethods.forEach { method ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onEvent(CheckoutUiEvent.SelectSendingMethod(method.id)) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(state.selectedMethodId == method.id, { onEvent(CheckoutUiEvent.SelectSendingMethod(method.id)) })
                        Text(method.title, Modifier.weight(1f), color = ImisColors.textH1)
                        PriceText(method.price, null)
                    }
                }
            }
        }
    }
    if (state.isDeliveryPickerVisible) {
        ModalBottomSheet(onDismissRequest = { onEvent(CheckoutUiEvent.DismissDeliveryPicker) }, dragHandle = { deliverySheetDragHandle() }) {
            Column(Modifier.padding(ImisDimens.spacingLg)) {
                Row(horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
                    // A chip counts as selected by equality with selectedInterval, and tapping it
                    // sends the whole interval, not an index.
                    state.deliveryIntervals.forEach { interval ->
                        FilterChip(
                            selected = interval == state.selectedInterval,
                            onClick = { onEvent(CheckoutUiEvent.DeliveryDaySelected(interval)) },
                            label = { Text(interval.day) },
                        )
                    }
                }
                // Only the selected day's time slots are listed, and none are listed while no day
                // is selected.
                state.selectedInterval?.times.orEmpty().forEach { slot ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onEvent(CheckoutUiEvent.TimeSlotSelected(slot)) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(slot == state.selectedTimeSlot, { onEvent(CheckoutUiEvent.TimeSlotSelected(slot)) })
                        // For example, timeFrom "9" and timeTo "12" show as "9 - 12".
                        Text("${slot.timeFrom} - ${slot.timeTo}", color = ImisColors.textH1)
                    }
                }
            }
        }
    }
}

/** One address as a card; the chosen one has a brand border. */
@Composable
fun addressItem(address: Address, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole card is clickable. Only the border colour tells the selected address from the
    // others.
    OutlinedCard(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
        border = BorderStroke(ImisDimens.borderThin, if (selected) ImisColors.brand else ImisColors.surfaceOutline),
    ) {
        Column(Modifier.padding(ImisDimens.spacingMd)) {
            Text(address.title, color = ImisColors.textH1, fontWeight = FontWeight.Bold)
            // Blank parts are dropped before joining with the Arabic comma, so province "A", a
            // blank city and full address "C" give "A، C".
            Text(listOf(address.province, address.city, address.fullAddress).filter { it.isNotBlank() }.joinToString("، "), color = ImisColors.textBody)
            // trim removes the leading or trailing space when the receiver name or the mobile is
            // empty.
            Text("${address.receiverName} ${address.receiverMobile}".trim(), color = ImisColors.textCaption)
        }
    }
}

@Composable
private fun SectionTitle(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, color = ImisColors.textH1, fontWeight = FontWeight.Bold)

@Composable
private fun ChoiceRow(text: String, onClick: () -> Unit) {
    // The click area covers the full width plus the vertical padding, so an empty text still
    // leaves a tap target.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = ImisDimens.spacingSm),
        color = ImisColors.textBody,
    )
}

@Composable
internal fun RowScope.newAddressButtonContent() {
    Text(
        text = stringResource(R.string.new_address),
        color = ImisColors.brand,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun addressSheetDragHandle() {
    // Default Material drag handle; the method and delivery sheets use the same one through their
    // own functions.
    BottomSheetDefaults.DragHandle()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun methodSheetDragHandle() {
    BottomSheetDefaults.DragHandle()
}

@Composable
internal fun checkoutTitleContent() {
    Text(text = stringResource(R.string.checkout_title))
}

@Composable
internal fun backIconContent() {
    // The auto-mirrored arrow flips direction in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.common_back),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun deliverySheetDragHandle() = BottomSheetDefaults.DragHandle()
