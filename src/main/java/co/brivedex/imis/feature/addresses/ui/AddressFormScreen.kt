/*
 * Renders the address form from AddressFormUiState and turns every user action into an
 * AddressFormUiEvent. Apart from RegionField's open menu, it keeps no form state of its own. The
 * save button only asks for a confirmation sheet. The sheet's confirm sends DismissSaveSheet and
 * then Save, while its dismiss sends only DismissSaveSheet. The map card appears only when
 * mapsEnabled, and it forwards taps to onOpenMapPicker.
 */
package co.brivedex.imis.feature.addresses.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisConfirmBottomSheet
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.feature.addresses.domain.model.AddressRegion
import co.brivedex.imis.feature.addresses.presentation.AddressFormUiEvent
import co.brivedex.imis.feature.addresses.presentation.AddressFormUiState

/**
 * The address fields, province then its cities, and (with maps on) the map point whose reverse
 * geocoding fills the full address. Saving asks in a sheet first.
 */
@Composable
fun AddressFormScreen(
    state: AddressFormUiState,
    onEvent: (AddressFormUiEvent) -> Unit,
    onBack: () -> Unit,
    onOpenMapPicker: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(if (state.isEditing) R.string.address_form_edit_title else R.string.address_form_new_title)) },
                navigationIcon = { IconButton(onClick = onBack) { addressFormBackButtonIcon() } },
            )
        },
        bottomBar = {
            ImisStickyBottomBar(verticalPadding = ImisDimens.spacingSm) {
                // The button never saves directly; it requests the sheet, and its loading spinner
                // follows isSaving from state.
                PrimaryButton(
                    text = stringResource(R.string.address_save),
                    onClick = { onEvent(AddressFormUiEvent.ShowSaveSheet) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = ImisDimens.screenPaddingHorizontal),
                    loading = state.isSaving,
                )
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(ImisDimens.screenPaddingHorizontal),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // Each field's value comes only from state, so a keystroke shows up only after the
            // view model writes the new text back into state.
            OutlinedTextField(
                value = state.title,
                onValueChange = { onEvent(AddressFormUiEvent.TitleChanged(it)) },
                label = { addressLabelText() },
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = state.receiverName,
                onValueChange = { onEvent(AddressFormUiEvent.ReceiverNameChanged(it)) },
                label = { Text(stringResource(R.string.address_receiver_name)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // The phone keyboard is only an input hint, and the text is passed on exactly as
            // typed.
            OutlinedTextField(
                value = state.receiverPhone,
                onValueChange = { onEvent(AddressFormUiEvent.ReceiverPhoneChanged(it)) },
                label = { recipientPhoneText() },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth(),
            )
            // Selecting a province sends its id and name. The city list is whatever state.cities
            // holds, so the cities shown after a province change depend on the view model.
            RegionField(stringResource(R.string.address_province), state.selectedProvinceName, state.provinces, state.isLoadingProvinces) {
                onEvent(AddressFormUiEvent.ProvinceSelected(it.id, it.name))
            }
            // While state.cities is empty, the city field cannot be opened, because RegionField
            // disables its tap layer when there are no options.
            RegionField(stringResource(R.string.address_city), state.selectedCityName, state.cities, state.isLoadingCities) {
                onEvent(AddressFormUiEvent.CitySelected(it.id, it.name))
            }
            // The whole card is the tap target. The route passes the form's current lat and lng to
            // the picker, so the picker opens at the form's point.
            if (state.mapsEnabled) {
                Card(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onOpenMapPicker),
                    colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceLight),
                ) {
                    Column(Modifier.padding(ImisDimens.spacingMd), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
                        mapPickerCardTitle()
                        Text(
                            stringResource(
                                when {
                                    state.isReverseGeocoding -> R.string.address_locating
                                    state.hasConfirmedMapLocation -> R.string.address_on_map
                                    else -> R.string.address_not_on_map
                                },
                            ),
                            color = ImisColors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // This text is also the message of the save sheet, so the user confirms exactly this
            // string.
            OutlinedTextField(
                value = state.fullAddress,
                onValueChange = { onEvent(AddressFormUiEvent.FullAddressChanged(it)) },
                label = { addressFullText() },
                minLines = 3,
                modifier = Modifier.fillMaxWidth(),
            )
            // The number keyboard only hints at the input; text that is not digits is not filtered
            // here.
            OutlinedTextField(
                value = state.postalCode,
                onValueChange = { onEvent(AddressFormUiEvent.PostalCodeChanged(it)) },
                label = { Text(stringResource(R.string.address_postal_code)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    // The sheet is shown purely from state.showSaveSheet, so it stays open until the view model
    // clears that flag.
    if (state.showSaveSheet) {
        ImisConfirmBottomSheet(
            title = stringResource(R.string.address_save_sheet_title),
            message = state.fullAddress,
            confirmText = stringResource(R.string.address_save),
            dismissText = stringResource(R.string.cart_remove_confirm_cancel),
            onConfirm = {
                onEvent(AddressFormUiEvent.DismissSaveSheet)
                onEvent(AddressFormUiEvent.Save)
            },
            onDismiss = { onEvent(AddressFormUiEvent.DismissSaveSheet) },
        )
    }
}

/** A read-only field that opens the list of [options]; a spinner shows while they load. */
@Composable
private fun RegionField(
    label: String,
    selected: String,
    options: List<AddressRegion>,
    loading: Boolean,
    onSelect: (AddressRegion) -> Unit,
) {
    // Whether the menu is open is kept in plain remember, so it resets to closed after a
    // configuration change.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // onValueChange does nothing because the value changes only through onSelect, when the
        // user picks from the menu.
        OutlinedTextField(
            value = selected,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = {
                if (loading) CircularProgressIndicator(Modifier.size(ImisDimens.iconSm)) else Icon(Icons.Filled.ArrowDropDown, null)
            },
            modifier = Modifier.fillMaxWidth(),
        )
        // Over the field, which as a text field would take the tap for itself.
        Box(Modifier.matchParentSize().clickable(enabled = options.isNotEmpty()) { expanded = true })
        // Each option closes the menu first and then hands the chosen region to onSelect. With no
        // options the menu can never be opened.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option.name) }, onClick = {
                    expanded = false
                    onSelect(option)
                })
            }
        }
    }
}
