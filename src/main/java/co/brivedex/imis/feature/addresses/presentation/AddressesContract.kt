/*
 * Defines the contract of the addresses list screen: the state it renders, the events the screen
 * sends to its view model, and the one-off effects sent back for the route to act on. Events and
 * effects are sealed, so a when over them must cover every case.
 */
package co.brivedex.imis.feature.addresses.presentation

import co.brivedex.imis.core.model.address.Address
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class AddressesUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val addresses: ImmutableList<Address> = persistentListOf(),
)

sealed interface AddressesUiEvent {
    data object Load : AddressesUiEvent
    data object AddNewAddress : AddressesUiEvent
    data class EditAddress(val addressId: Int) : AddressesUiEvent
    data class DeleteAddress(val addressId: Int) : AddressesUiEvent
    /**
     * The selection carries the whole Address, while edit and delete carry only its id.
     */
    data class SelectAddress(val address: Address) : AddressesUiEvent
    data object DismissError : AddressesUiEvent
}

sealed interface AddressesUiEffect {
    data object NavigateToAddressForm : AddressesUiEffect
    data class NavigateToEditForm(val addressId: Int) : AddressesUiEffect
    data class AddressSelected(val address: Address) : AddressesUiEffect
    data class ShowError(val message: String) : AddressesUiEffect
    data class ShowMessage(val message: String) : AddressesUiEffect
}
