/*
 * Backs an edit-profile form by keeping one immutable state in a StateFlow and sending one-shot
 * save outcomes through a buffered channel exposed as a flow. All input arrives through onEvent,
 * and each handler either replaces fields with copy or starts a coroutine. The Load event fetches
 * the profile and copies it into editable fields, then fetches the provinces and the cities of the
 * user's province in separate coroutines. Picking a province clears the city and starts a fresh
 * city lookup, which cancels any earlier one through a shared job. Save sends the form with blank
 * text turned into nulls, then refills the form from the user that comes back.
 */
package co.brivedex.imis.feature.profile.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.user.User
import co.brivedex.imis.feature.profile.domain.usecase.GetCitiesUseCase
import co.brivedex.imis.feature.profile.domain.usecase.GetProfileUseCase
import co.brivedex.imis.feature.profile.domain.usecase.GetProvincesUseCase
import co.brivedex.imis.feature.profile.domain.usecase.UpdateProfileUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The use cases come from Hilt, and nothing loads on creation because there is no init block; the
 * screen must send Load first.
 */
@HiltViewModel
class EditProfileViewModel @Inject constructor(
    private val getProfile: GetProfileUseCase,
    private val updateProfile: UpdateProfileUseCase,
    private val getProvinces: GetProvincesUseCase,
    private val getCities: GetCitiesUseCase
) : ViewModel() {

    /**
     * Every change goes through update, which applies its copy against the latest value, so the
     * profile, province and city coroutines each keep the fields the others wrote.
     */
    private val _state = MutableStateFlow(EditProfileUiState())
    val state: StateFlow<EditProfileUiState> = _state.asStateFlow()

    /**
     * Each effect reaches a single collector once, so a new collector does not see SaveSuccess
     * again, while state is replayed; send suspends only when the buffer is full.
     */
    private val _effect = Channel<EditProfileUiEffect>(Channel.BUFFERED)
    val effect: Flow<EditProfileUiEffect> = _effect.receiveAsFlow()

    /**
     * Holds the latest city lookup, and only loadCities reads or replaces it.
     */
    private var citiesJob: Job? = null

    /**
     * Sending Load again starts another fetch, and the result that finishes last sets the fields.
     */
    private fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = getProfile()) {
                is AppResult.Success -> {
                    val user = result.data
                    // populateFrom also clears isLoading, so the form shows before the lists
                    // arrive.
                    _state.update { populateFrom(it, user) }
                    loadProvinces()
                    // Load cities for the user's current province
                    user.provinceId?.let { loadCities(it) }
                }

                is AppResult.Failure -> _state.update {
                    // The message is stored as it comes, possibly null, whereas save falls back to
                    // a fixed text.
                    it.copy(
                        isLoading = false,
                        error = result.error.message
                    )
                }
            }
        }
    }

    /**
     * Neither branch sets an error, so on failure the province list keeps its old value, which on
     * first load is the empty default.
     */
    private fun loadProvinces() {
        viewModelScope.launch {
            _state.update { it.copy(isLoadingProvinces = true) }
            when (val result = getProvinces()) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        isLoading = false,
                        provinces = result.data.toImmutableList(),
                        isLoadingProvinces = false
                    )
                }

                is AppResult.Failure -> _state.update { it.copy(isLoading = false, isLoadingProvinces = false) }
            }
        }
    }

    /**
     * Both branches clear isLoadingCities. A cancelled job clears nothing, but its replacement
     * sets the flag to true straight away anyway.
     */
    private fun loadCities(provinceId: Int) {
        // An earlier province's lookup is cancelled, so its cities cannot land after these.
        citiesJob?.cancel()
        citiesJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingCities = true) }
            when (val result = getCities(provinceId)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        cities = result.data.toImmutableList(),
                        isLoadingCities = false
                    )
                }

                is AppResult.Failure -> _state.update { it.copy(isLoadingCities = false) }
            }
        }
    }

    /**
     * Takes the state as a parameter so it can run inside update lambdas; pickers, searches and
     * loaded lists pass through unchanged. Nullable texts become "", while gender and the region
     * ids and names stay nullable. The username is taken from the mobile number.
     */
    private fun populateFrom(state: EditProfileUiState, user: User): EditProfileUiState =
        state.copy(
            isLoading = false,
            username = user.mobile,
            referralCode = user.referralCode ?: "",
            firstName = user.firstName ?: "",
            lastName = user.lastName ?: "",
            email = user.email ?: "",
            nationalCode = user.nationalCode ?: "",
            gender = user.gender,
            birthDate = user.birthDate ?: "",
            selectedProvinceId = user.provinceId,
            selectedProvinceName = user.provinceName,
            selectedCityId = user.cityId,
            selectedCityName = user.cityName,
            companyName = user.companyName ?: "",
            companyPhone = user.companyPhone ?: "",
            isCompanyRepresentative = user.isCompanyRepresentative,
            registerNumber = user.registerNumber ?: "",
            economyCode = user.economyCode ?: ""
        )

    /**
     * A second Save while one is running launches another request, because isSaving is not checked
     * here.
     */
    private fun save() {
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, error = null) }
            // The snapshot is taken after isSaving is set, so edits typed while the request runs
            // are not sent and are replaced by populateFrom on success. Example: an email of "  "
            // is sent as null, and a true representative flag is sent as 1.
            val s = _state.value
            when (val result = updateProfile(
                firstName = s.firstName.ifBlank { null },
                lastName = s.lastName.ifBlank { null },
                email = s.email.ifBlank { null },
                nationalCode = s.nationalCode.ifBlank { null },
                gender = s.gender,
                birthDate = s.birthDate.ifBlank { null },
                provinceId = s.selectedProvinceId,
                cityId = s.selectedCityId,
                companyName = s.companyName.ifBlank { null },
                companyPhone = s.companyPhone.ifBlank { null },
                isCompanyRepresentative = if (s.isCompanyRepresentative) 1 else 0,
                registerNumber = s.registerNumber.ifBlank { null },
                economyCode = s.economyCode.ifBlank { null }
            )) {
                is AppResult.Success -> {
                    // The state is refilled from the server's user before SaveSuccess is sent, so
                    // a collector reacting to the effect reads saved values.
                    _state.update { populateFrom(it.copy(isSaving = false), result.data) }
                    _effect.send(EditProfileUiEffect.SaveSuccess)
                }

                is AppResult.Failure -> {
                    // A null message becomes a fixed fallback text, so the state and the effect
                    // always carry some text.
                    val msg = result.error.message ?: "خطا در ذخیره اطلاعات"
                    _state.update { it.copy(isSaving = false, error = msg) }
                    // The message is kept in state and also sent as an effect, and DismissError
                    // clears only the state copy.
                    _effect.send(EditProfileUiEffect.ShowError(msg))
                }
            }
        }
    }

    /**
     * Text handlers store values without checks, except the national code, which keeps only digits
     * and at most ten of them; for example, "12-34a5678901" becomes "1234567890".
     */
    fun onEvent(event: EditProfileUiEvent) {
        when (event) {
            EditProfileUiEvent.Load -> load()

            is EditProfileUiEvent.FirstNameChanged ->
                _state.update { it.copy(firstName = event.value) }

            is EditProfileUiEvent.LastNameChanged ->
                _state.update { it.copy(lastName = event.value) }

            is EditProfileUiEvent.EmailChanged ->
                _state.update { it.copy(email = event.value) }

            is EditProfileUiEvent.NationalCodeChanged ->
                _state.update { it.copy(nationalCode = event.value.filter { c -> c.isDigit() }.take(10)) }

            is EditProfileUiEvent.GenderChanged ->
                _state.update { it.copy(gender = event.value) }

            is EditProfileUiEvent.BirthDateChanged ->
                _state.update { it.copy(birthDate = event.value) }

            is EditProfileUiEvent.ProvinceSelected -> {
                // The city and the city list are cleared together, so no city from the previous
                // province can stay selected while the new list loads.
                _state.update {
                    it.copy(
                        selectedProvinceId = event.region.id,
                        selectedProvinceName = event.region.title,
                        // Clear city when province changes
                        selectedCityId = null,
                        selectedCityName = null,
                        cities = persistentListOf(),
                        showProvincePicker = false,
                        provinceSearch = ""
                    )
                }
                // Runs after the state update, so the cleared list is in place before the new
                // lookup can fill it.
                loadCities(event.region.id)
            }

            is EditProfileUiEvent.CitySelected ->
                _state.update {
                    // The chosen id and title are stored as given, and nothing checks that the
                    // city belongs to the selected province.
                    it.copy(
                        selectedCityId = event.region.id,
                        selectedCityName = event.region.title,
                        showCityPicker = false,
                        citySearch = ""
                    )
                }

            is EditProfileUiEvent.CompanyNameChanged ->
                _state.update { it.copy(companyName = event.value) }

            is EditProfileUiEvent.CompanyPhoneChanged ->
                _state.update { it.copy(companyPhone = event.value) }

            is EditProfileUiEvent.RegisterNumberChanged ->
                _state.update { it.copy(registerNumber = event.value) }

            is EditProfileUiEvent.EconomyCodeChanged ->
                _state.update { it.copy(economyCode = event.value) }

            is EditProfileUiEvent.IsCompanyRepresentativeChanged ->
                _state.update { it.copy(isCompanyRepresentative = event.value) }

            // The date-picker events only toggle visibility, and the chosen date arrives through
            // BirthDateChanged.
            EditProfileUiEvent.ShowDatePicker ->
                _state.update { it.copy(showDatePicker = true) }

            EditProfileUiEvent.DismissDatePicker ->
                _state.update { it.copy(showDatePicker = false) }

            EditProfileUiEvent.ShowProvincePicker ->
                _state.update { it.copy(showProvincePicker = true) }

            // Closing the province picker also clears its search, so it opens again unfiltered.
            EditProfileUiEvent.DismissProvincePicker ->
                _state.update { it.copy(showProvincePicker = false, provinceSearch = "") }

            EditProfileUiEvent.ShowCityPicker ->
                _state.update { it.copy(showCityPicker = true) }

            // Same reset as for provinces, applied to the city search.
            EditProfileUiEvent.DismissCityPicker ->
                _state.update { it.copy(showCityPicker = false, citySearch = "") }

            is EditProfileUiEvent.ProvinceSearchChanged ->
                _state.update { it.copy(provinceSearch = event.value) }

            is EditProfileUiEvent.CitySearchChanged ->
                _state.update { it.copy(citySearch = event.value) }

            // No field is validated before the request.
            EditProfileUiEvent.Save -> save()
            // Clears only the error kept in state, and an effect already sent is unaffected.
            EditProfileUiEvent.DismissError ->
                _state.update { it.copy(error = null) }
        }
    }
}
