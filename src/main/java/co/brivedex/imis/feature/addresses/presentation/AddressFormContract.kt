/*
 * The contract between the address form screen and its view model: one immutable state, the events
 * the screen sends, and the one-off effects it receives. Lists use kotlinx immutable collections,
 * which Compose treats as stable.
 */
package co.brivedex.imis.feature.addresses.presentation

import co.brivedex.imis.feature.addresses.domain.model.AddressRegion
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** [lat]/[lng] is the map point; [hasConfirmedMapLocation] is true once the user picked it. */
data class AddressFormUiState(
    val mapsEnabled: Boolean = false,
    val title: String = "",
    val receiverName: String = "",
    val receiverPhone: String = "",
    val fullAddress: String = "",
    val postalCode: String = "",
    val provinces: ImmutableList<AddressRegion> = persistentListOf(),
    val cities: ImmutableList<AddressRegion> = persistentListOf(),
    val selectedProvinceId: Int? = null,
    val selectedProvinceName: String = "",
    val selectedCityId: Int? = null,
    val selectedCityName: String = "",
    val isLoadingProvinces: Boolean = false,
    val isLoadingCities: Boolean = false,
    val isEditing: Boolean = false,
    val lat: Double? = null,
    val lng: Double? = null,
    val hasConfirmedMapLocation: Boolean = false,
    val showSaveSheet: Boolean = false,
    val isSaving: Boolean = false,
    val saveError: String? = null,
    val isReverseGeocoding: Boolean = false,
)

/**
 * Every user action, and the initial load, reaches the view model as one of these.
 */
sealed interface AddressFormUiEvent {
    /**
     * The id is nullable, like SaveAddressParams.addressId.
     */
    data class Load(val addressId: Int?) : AddressFormUiEvent
    data class TitleChanged(val value: String) : AddressFormUiEvent
    data class ReceiverNameChanged(val value: String) : AddressFormUiEvent
    data class ReceiverPhoneChanged(val value: String) : AddressFormUiEvent
    data class FullAddressChanged(val value: String) : AddressFormUiEvent
    data class PostalCodeChanged(val value: String) : AddressFormUiEvent
    /**
     * Carries the name along with the id, so the state can show the choice without searching the
     * provinces.
     */
    data class ProvinceSelected(val id: Int, val name: String) : AddressFormUiEvent
    data class CitySelected(val id: Int, val name: String) : AddressFormUiEvent
    data class LocationPicked(val lat: Double, val lng: Double) : AddressFormUiEvent
    data object UseDeviceLocation : AddressFormUiEvent
    data object ShowSaveSheet : AddressFormUiEvent
    data object DismissSaveSheet : AddressFormUiEvent
    data object Save : AddressFormUiEvent
    data object DismissError : AddressFormUiEvent
}

/**
 * One-off results meant to be handled once, for example through CollectUiEffect, instead of kept
 * in the state.
 */
sealed interface AddressFormUiEffect {
    data class ShowError(val message: String) : AddressFormUiEffect
    data object SavedSuccessfully : AddressFormUiEffect
}
