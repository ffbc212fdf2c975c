/*
 * Runs an address add/edit form. UI events come in through onEvent, which either updates the
 * single immutable state held in a StateFlow or starts coroutines. Those coroutines load provinces
 * and cities, validate and save, read the device location, or reverse-geocode a picked map point.
 * One-off outcomes such as errors and a successful save go out through a buffered channel exposed
 * as a flow, separate from the state. Load has to come first: it records which address is being
 * edited (null for a new one), and saveAddress later sends that id. The map features are turned on
 * only when the injected keys are non-blank.
 */
package co.brivedex.imis.feature.addresses.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.validation.IranMobile
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.location.DeviceLocationProvider
import co.brivedex.imis.core.location.NeshanMapService
import co.brivedex.imis.feature.addresses.domain.model.SaveAddressParams
import co.brivedex.imis.feature.addresses.domain.usecase.GetAddressesUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.GetCitiesUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.GetProvincesUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.SaveAddressUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressFormViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val getAddressesUseCase: GetAddressesUseCase,
    private val getProvincesUseCase: GetProvincesUseCase,
    private val getCitiesUseCase: GetCitiesUseCase,
    private val saveAddressUseCase: SaveAddressUseCase,
    private val deviceLocationProvider: DeviceLocationProvider,
    private val neshanMapService: NeshanMapService,
    @Named("neshanApiKey") neshanApiKey: String,
    @Named("neshanServiceApiKey") private val neshanServiceApiKey: String,
) : ViewModel() {

    /**
     * mapsEnabled gates the device-location and picked-location paths and the map check in
     * saveAddress. reverseEnabled only gates the reverse-geocode request.
     */
    private val mapsEnabled = neshanApiKey.isNotBlank()
    private val reverseEnabled = neshanServiceApiKey.isNotBlank()

    /**
     * Only mapsEnabled is set here; every other field starts from the AddressFormUiState defaults.
     */
    private val _state = MutableStateFlow(AddressFormUiState(mapsEnabled = mapsEnabled))
    val state = _state.asStateFlow()

    /**
     * Effects sent while nothing is collecting wait in the buffer. receiveAsFlow hands each effect
     * to one collector once, whereas state always replays its latest value.
     */
    private val _effect = Channel<AddressFormUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /**
     * A null value means a new address. A non-null value is sent as addressId on save and also
     * blocks useDeviceLocation.
     */
    private var editingAddressId: Int? = null
    private var hasLoadedForm = false
    /**
     * Holds only the lookups started by onProvinceSelected; the city requests inside load are not
     * stored here.
     */
    private var citiesJob: Job? = null

    fun onEvent(event: AddressFormUiEvent) {
        when (event) {
            is AddressFormUiEvent.Load -> load(event.addressId)
            is AddressFormUiEvent.TitleChanged -> _state.update { it.copy(title = event.value) }
            is AddressFormUiEvent.ReceiverNameChanged -> _state.update { it.copy(receiverName = event.value) }
            is AddressFormUiEvent.ReceiverPhoneChanged -> _state.update {
                // The phone is stored already sanitized, so IranMobile.isValid and normalize in
                // saveAddress see the cleaned text.
                it.copy(receiverPhone = IranMobile.sanitizeInput(event.value))
            }
            is AddressFormUiEvent.FullAddressChanged -> _state.update { it.copy(fullAddress = event.value) }
            is AddressFormUiEvent.PostalCodeChanged -> _state.update { it.copy(postalCode = event.value) }
            is AddressFormUiEvent.ProvinceSelected -> onProvinceSelected(event.id, event.name)
            is AddressFormUiEvent.CitySelected -> _state.update {
                it.copy(selectedCityId = event.id, selectedCityName = event.name)
            }
            is AddressFormUiEvent.LocationPicked -> applyPickedLocation(event.lat, event.lng)
            AddressFormUiEvent.UseDeviceLocation -> useDeviceLocation()
            AddressFormUiEvent.ShowSaveSheet -> _state.update { it.copy(showSaveSheet = true) }
            AddressFormUiEvent.DismissSaveSheet -> _state.update { it.copy(showSaveSheet = false) }
            AddressFormUiEvent.Save -> saveAddress()
            AddressFormUiEvent.DismissError -> _state.update { it.copy(saveError = null) }
        }
    }

    private fun load(addressId: Int?) {
        // A repeated Load with the same id is ignored. A different id, including a switch from
        // null to a number, loads again. The first Load(null) runs because hasLoadedForm starts
        // false.
        if (hasLoadedForm && editingAddressId == addressId) return
        hasLoadedForm = true
        editingAddressId = addressId
        viewModelScope.launch {
            _state.update { it.copy(isLoadingProvinces = true, isEditing = addressId != null) }
            // A failed province request falls back to an empty list without any error effect. With
            // no provinces, the return below leaves the form with no province selected.
            val provinces = (getProvincesUseCase() as? AppResult.Success)?.data?.toImmutableList() ?: persistentListOf()
            _state.update { it.copy(provinces = provinces, isLoadingProvinces = false) }

            if (addressId != null) {
                // The whole address list is fetched and searched by id. If the request fails or
                // the id is absent, control falls through to the defaults below, while isEditing
                // stays true.
                val existing = (getAddressesUseCase() as? AppResult.Success)
                    ?.data?.firstOrNull { it.id == addressId }
                if (existing != null) {
                    // The stored address holds names, so the province is matched by name. If no
                    // name matches, the form also falls back to the defaults with empty fields.
                    val province = provinces.firstOrNull { it.name == existing.province }
                    if (province != null) {
                        // Coordinates count as confirmed only when both are present, so an edited
                        // address that already has a point does not need a new map pick to save.
                        _state.update {
                            it.copy(
                                title = existing.title,
                                receiverName = existing.receiverName,
                                receiverPhone = existing.receiverMobile,
                                fullAddress = existing.fullAddress,
                                postalCode = existing.postalCode.orEmpty(),
                                selectedProvinceId = province.id,
                                selectedProvinceName = province.name,
                                isLoadingCities = true,
                                lat = existing.lat,
                                lng = existing.lng,
                                hasConfirmedMapLocation = existing.lat != null && existing.lng != null,
                            )
                        }
                        val cities = (getCitiesUseCase(province.id) as? AppResult.Success)
                            ?.data?.toImmutableList() ?: persistentListOf()
                        // If no city name matches, selectedCityId stays null and saveAddress
                        // rejects the form until a city is picked.
                        val city = cities.firstOrNull { it.name == existing.city }
                        _state.update {
                            it.copy(
                                isLoadingCities = false,
                                cities = cities,
                                selectedCityId = city?.id,
                                selectedCityName = city?.name.orEmpty(),
                            )
                        }
                        // Skips the default-province block, which would otherwise overwrite the
                        // restored province and cities.
                        return@launch
                    }
                }
            }

            // For a new address, the first province is preselected and its cities are loaded, with
            // no city chosen.
            val defaultProvince = provinces.firstOrNull() ?: return@launch
            _state.update {
                it.copy(
                    selectedProvinceId = defaultProvince.id,
                    selectedProvinceName = defaultProvince.name,
                    isLoadingCities = true,
                )
            }
            val cities = (getCitiesUseCase(defaultProvince.id) as? AppResult.Success)
                ?.data?.toImmutableList() ?: persistentListOf()
            _state.update { it.copy(cities = cities, isLoadingCities = false) }
        }
    }

    private fun onProvinceSelected(provinceId: Int, name: String) {
        // Cities and the chosen city are cleared together, so a city from the old province can
        // never be saved with the new one.
        _state.update {
            it.copy(
                selectedProvinceId = provinceId,
                selectedProvinceName = name,
                cities = persistentListOf(),
                isLoadingCities = true,
                selectedCityId = null,
                selectedCityName = "",
            )
        }
        // The previous province's lookup is cancelled, so its cities cannot land after these.
        citiesJob?.cancel()
        citiesJob = viewModelScope.launch {
            // Unlike in load, a failure here is reported as an effect; the message can be an empty
            // string.
            when (val result = getCitiesUseCase(provinceId)) {
                is AppResult.Success -> _state.update {
                    it.copy(isLoadingCities = false, cities = result.data.toImmutableList())
                }

                is AppResult.Failure -> {
                    _state.update { it.copy(isLoadingCities = false) }
                    _effect.send(AddressFormUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }

    private fun saveAddress() {
        // Checks read one snapshot and run in order, stopping at the first failure. For example,
        // with no city and a blank address, only the city error is sent.
        val current = _state.value
        val cityId = current.selectedCityId ?: run {
            // send suspends and onEvent does not, so each error is sent from its own coroutine.
            viewModelScope.launch { _effect.send(AddressFormUiEffect.ShowError("شهر را انتخاب کنید")) }
            return
        }
        if (current.fullAddress.isBlank()) {
            viewModelScope.launch { _effect.send(AddressFormUiEffect.ShowError("آدرس کامل را وارد کنید")) }
            return
        }
        if (!IranMobile.isValid(current.receiverPhone)) {
            viewModelScope.launch {
                _effect.send(AddressFormUiEffect.ShowError(appContext.getString(R.string.validation_iran_mobile_invalid)))
            }
            return
        }
        // The title needs at least three characters: "ab" is rejected and "abc" passes.
        if (current.title.length < 3) {
            viewModelScope.launch {
                _effect.send(AddressFormUiEffect.ShowError("وارد کردن جزئیات ضروری میباشد"))
            }
            return
        }
        // When maps are disabled, no map location is required and lat/lng may be sent as null.
        if (mapsEnabled && !current.hasConfirmedMapLocation) {
            viewModelScope.launch { _effect.send(AddressFormUiEffect.ShowError("موقعیت را روی نقشه انتخاب کنید")) }
            return
        }

        // The params come from the earlier snapshot, so edits made after Save are not part of this
        // request.
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, saveError = null) }
            // The normalized phone is sent when normalize returns non-null; otherwise the
            // sanitized text goes as it is.
            when (
                val result = saveAddressUseCase(
                    SaveAddressParams(
                        addressId = editingAddressId,
                        title = current.title,
                        receiverName = current.receiverName,
                        receiverMobile = IranMobile.normalize(current.receiverPhone) ?: current.receiverPhone,
                        cityId = cityId,
                        fullAddress = current.fullAddress,
                        postalCode = current.postalCode,
                        lat = current.lat,
                        lng = current.lng,
                    ),
                )
            ) {
                is AppResult.Success -> {
                    _state.update { it.copy(isSaving = false) }
                    _effect.send(AddressFormUiEffect.SavedSuccessfully)
                }

                is AppResult.Failure -> {
                    // The error is both kept in saveError, which DismissError clears, and sent
                    // once as an effect.
                    _state.update { it.copy(isSaving = false, saveError = result.error.message) }
                    _effect.send(AddressFormUiEffect.ShowError(result.error.message.orEmpty()))
                }
            }
        }
    }

    private fun useDeviceLocation() {
        // A device fix is only a starting point for a new address. It is skipped when maps are
        // disabled, when a point is confirmed, when both coordinates exist, or when editing.
        if (!mapsEnabled || _state.value.hasConfirmedMapLocation ||
            (_state.value.lat != null && _state.value.lng != null) ||
            editingAddressId != null
        ) {
            return
        }
        viewModelScope.launch {
            val point = deviceLocationProvider.currentLocation() ?: return@launch
            // Checked again after the suspend, because the user may have picked a point meanwhile;
            // that pick takes precedence.
            if (_state.value.hasConfirmedMapLocation) return@launch
            _state.update {
                // A device fix is not a confirmation, so the user still has to pick on the map to
                // pass the check in saveAddress.
                it.copy(lat = point.lat, lng = point.lng, hasConfirmedMapLocation = false)
            }
        }
    }

    private fun applyPickedLocation(lat: Double, lng: Double) {
        if (!mapsEnabled) return
        // The pick counts as confirmed immediately, before any address lookup finishes, and it
        // also clears an earlier save error.
        _state.update {
            it.copy(
                hasConfirmedMapLocation = true,
                isReverseGeocoding = true,
                lat = lat,
                lng = lng,
                saveError = null,
            )
        }
        viewModelScope.launch {
            // Without a service key, only the spinner flag is cleared; the picked coordinates
            // stay.
            if (!reverseEnabled) {
                _state.update { it.copy(isReverseGeocoding = false) }
                return@launch
            }
            try {
                // Trimming makes a whitespace-only result blank, and the ifBlank below then keeps
                // whatever address text the user already has.
                val formatted = neshanMapService.reverseGeocode(lat, lng).formattedAddress.trim()
                _state.update {
                    // Only fill the address while a picked map location is still confirmed
                    if (!it.hasConfirmedMapLocation) {
                        return@update it.copy(isReverseGeocoding = false)
                    }
                    it.copy(
                        isReverseGeocoding = false,
                        fullAddress = formatted.ifBlank { it.fullAddress },
                    )
                }
            } catch (_: Exception) {
                // Any exception only clears the flag, with no error effect, and fullAddress is
                // left unchanged.
                _state.update { it.copy(isReverseGeocoding = false) }
            }
        }
    }
}
