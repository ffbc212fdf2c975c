/*
 * Holds the state of the address list screen and turns UI events into state changes or one-off
 * effects. Loading, the list and the error message live in a state flow, while navigation,
 * selection and messages go through a buffered channel exposed as a flow. Creating the view model
 * starts the first load. Loads and deletes run the use cases in viewModelScope and branch on the
 * AppResult outcome.
 */
package co.brivedex.imis.feature.addresses.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.addresses.domain.usecase.DeleteAddressUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.GetAddressesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressesViewModel @Inject constructor(
    private val getAddressesUseCase : GetAddressesUseCase,
    private val deleteAddressUseCase : DeleteAddressUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(AddressesUiState())
    val state: StateFlow<AddressesUiState> = _state.asStateFlow()

    /**
     * Buffered so effects sent while nothing collects wait in the queue; receiveAsFlow hands each
     * effect to a single collector.
     */
    private val _effect = Channel<AddressesUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    init {
        // The list starts loading as soon as the view model is built, before any UI event arrives.
        onEvent(AddressesUiEvent.Load)
    }

    fun onEvent(event: AddressesUiEvent) {
        when (event) {
            AddressesUiEvent.Load -> loadAddresses()
            AddressesUiEvent.AddNewAddress -> viewModelScope.launch {
                _effect.send(AddressesUiEffect.NavigateToAddressForm)
            }
            is AddressesUiEvent.EditAddress -> viewModelScope.launch {
                _effect.send(AddressesUiEffect.NavigateToEditForm(event.addressId))
            }
            is AddressesUiEvent.DeleteAddress -> deleteAddress(event.addressId)
            is AddressesUiEvent.SelectAddress -> viewModelScope.launch {
                _effect.send(AddressesUiEffect.AddressSelected(event.address))
            }
            // Clears only the message; the list and the loading flag stay as they are.
            AddressesUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }
        }
    }

    private fun loadAddresses() {
        viewModelScope.launch {
            // The old error is cleared here so a message from an earlier failure does not stay
            // visible during the reload.
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = getAddressesUseCase()) {
                is AppResult.Success -> _state.update { it.copy(isLoading = false, addresses = result.data.toImmutableList()) }
                is AppResult.Failure  -> {
                    _state.update { it.copy(isLoading = false, errorMessage = result.error.message) }
                    // A null error message becomes an empty string in the effect, while the state
                    // keeps the null.
                    _effect.send(AddressesUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }

    private fun deleteAddress(addressId: Int) {
        viewModelScope.launch {
            when (val result = deleteAddressUseCase(addressId)) {
                is AppResult.Success -> {
                    // The item is removed locally instead of reloading the list: ids 1, 2, 3 with
                    // 2 deleted leave 1, 3, and every entry with that id goes.
                    _state.update { it.copy(addresses = it.addresses.filter { a -> a.id != addressId }.toImmutableList()) }
                    // Only non-blank server messages are shown to the user
                    result.data?.takeIf { it.isNotBlank() }?.let { _effect.send(AddressesUiEffect.ShowMessage(it)) }
                }
                is AppResult.Failure  -> {
                    // isLoading is not touched here because deleting never sets it, and the list
                    // stays unchanged.
                    _state.update { it.copy(errorMessage = result.error.message) }
                    _effect.send(AddressesUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }
}
