/*
 * Draws the saved addresses list and the sheet that confirms a deletion. State comes from
 * AddressesUiState, and every action leaves as an AddressesUiEvent. The only state kept here is
 * the id of the address awaiting confirmation. Each card shows the title, full address, region and
 * receiver, and, when a map key is set, whether the address has coordinates.
 */
package co.brivedex.imis.feature.addresses.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.address.Address
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisConfirmBottomSheet
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.feature.addresses.presentation.AddressesUiEvent
import co.brivedex.imis.feature.addresses.presentation.AddressesUiState

/** The saved addresses; deleting one asks first and only a confirmed delete leaves as an event. */
@Composable
fun AddressesScreen(
    state: AddressesUiState,
    onEvent: (AddressesUiEvent) -> Unit,
    onBack: () -> Unit,
    neshanApiKey: String,
    modifier: Modifier = Modifier,
) {
    // The address awaiting confirmation of its removal; null when none.
    var pendingDeleteId by rememberSaveable { mutableStateOf<Int?>(null) }
    // The add button in the bottom bar shows in every state, including loading and error.
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { titleText() },
                navigationIcon = { IconButton(onClick = onBack) { backButtonIcon() } },
            )
        },
        bottomBar = {
            ImisStickyBottomBar(verticalPadding = ImisDimens.spacingSm) {
                PrimaryButton(
                    text = stringResource(R.string.addresses_add_new),
                    onClick = { onEvent(AddressesUiEvent.AddNewAddress) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = ImisDimens.screenPaddingHorizontal),
                )
            }
        },
    ) { padding ->
        val content = Modifier.fillMaxSize().padding(padding)
        // Branches are checked in order, and loading and error replace the list only when it is
        // empty. A reload or a failed reload therefore keeps showing the addresses already loaded.
        when {
            state.isLoading && state.addresses.isEmpty() -> LoadingBox(content)
            // The error view's retry sends Load again.
            state.errorMessage != null && state.addresses.isEmpty() ->
                ErrorView(state.errorMessage, { onEvent(AddressesUiEvent.Load) }, content)
            // This branch is reached when there are no addresses, no load is running and there is
            // no error.
            state.addresses.isEmpty() -> EmptyView(stringResource(R.string.addresses_empty), modifier = content)
            else -> LazyColumn(
                modifier = content,
                contentPadding = PaddingValues(ImisDimens.screenPaddingHorizontal),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
            ) {
                // Items are keyed by address id so they keep their identity when the list changes
                // after a delete or reload.
                items(state.addresses, key = { it.id }) { address ->
                    AddressItem(
                        address,
                        neshanApiKey,
                        onEdit = { onEvent(AddressesUiEvent.EditAddress(address.id)) },
                        onDelete = { pendingDeleteId = address.id },
                    )
                }
            }
        }
    }
    // The sheet appears only while the pending id matches an address in the current list, so if a
    // reload drops that address, the sheet closes by itself.
    state.addresses.firstOrNull { it.id == pendingDeleteId }?.let { pending ->
        ImisConfirmBottomSheet(
            title = stringResource(R.string.addresses_delete_title),
            message = pending.title + "\n" + pending.fullAddress,
            confirmText = stringResource(R.string.addresses_delete_confirm),
            dismissText = stringResource(R.string.cart_remove_confirm_cancel),
            onConfirm = {
                pendingDeleteId = null
                onEvent(AddressesUiEvent.DeleteAddress(pending.id))
            },
            onDismiss = { pendingDeleteId = null },
            destructive = true,
        )
    }
}

/** One address; with maps on, a line tells whether it has a point on the map. */
@Composable
fun AddressItem(
    address: Address,
    neshanApiKey: String,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Column(
            modifier = Modifier.padding(ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs),
        ) {
            Text(address.title, color = ImisColors.textH1, style = MaterialTheme.typography.titleSmall)
            Text(address.fullAddress, style = MaterialTheme.typography.bodyMedium)
            Text(
                listOf(address.province, address.city).filter { it.isNotBlank() }.joinToString("، "),
                color = ImisColors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // The same filtering applies here, with " - " between the receiver's name and mobile
            // number.
            Text(
                listOf(address.receiverName, address.receiverMobile).filter { it.isNotBlank() }.joinToString(" - "),
                color = ImisColors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // The map line checks the key directly. An address counts as on the map only when both
            // lat and lng are non-null.
            if (neshanApiKey.isNotBlank()) {
                Text(
                    stringResource(
                        if (address.lat != null && address.lng != null) R.string.address_on_map else R.string.address_not_on_map,
                    ),
                    color = ImisColors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Edit and delete sit side by side, and their content composables need the RowScope
            // that TextButton provides.
            Row {
                TextButton(onClick = onEdit) { editButtonContent() }
                TextButton(onClick = onDelete) { deleteButtonContent() }
            }
        }
    }
}
