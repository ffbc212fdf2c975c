/*
 * Everything the edit-profile screen can send to its view model, and the one-shot effects it gets
 * back. Field edits carry the new value. The province, city and birth-date pickers come in
 * Show/Dismiss pairs, with search text for the two lists. Load, Save and DismissError cover
 * loading, saving and clearing the error.
 */
package co.brivedex.imis.feature.profile.presentation

import co.brivedex.imis.feature.profile.domain.model.Region

sealed interface EditProfileUiEvent {
    data object Load : EditProfileUiEvent
    data class FirstNameChanged(val value: String) : EditProfileUiEvent
    data class LastNameChanged(val value: String) : EditProfileUiEvent
    data class EmailChanged(val value: String) : EditProfileUiEvent
    data class NationalCodeChanged(val value: String) : EditProfileUiEvent
    /**
     * Accepts null, matching the state's nullable gender, for the case where no gender is chosen.
     */
    data class GenderChanged(val value: String?) : EditProfileUiEvent
    data class BirthDateChanged(val value: String) : EditProfileUiEvent
    /**
     * Carries the whole Region so that both its id and its title can go into state as
     * selectedProvinceId and selectedProvinceName.
     */
    data class ProvinceSelected(val region: Region) : EditProfileUiEvent
    data class CitySelected(val region: Region) : EditProfileUiEvent
    data class CompanyNameChanged(val value: String) : EditProfileUiEvent
    data class CompanyPhoneChanged(val value: String) : EditProfileUiEvent
    data class RegisterNumberChanged(val value: String) : EditProfileUiEvent
    data class EconomyCodeChanged(val value: String) : EditProfileUiEvent
    /**
     * A Boolean here, while the update use case takes the representative flag as an Int.
     */
    data class IsCompanyRepresentativeChanged(val value: Boolean) : EditProfileUiEvent
    data object ShowDatePicker : EditProfileUiEvent
    data object DismissDatePicker : EditProfileUiEvent
    data object ShowProvincePicker : EditProfileUiEvent
    data object DismissProvincePicker : EditProfileUiEvent
    data object ShowCityPicker : EditProfileUiEvent
    data object DismissCityPicker : EditProfileUiEvent
    data class ProvinceSearchChanged(val value: String) : EditProfileUiEvent
    data class CitySearchChanged(val value: String) : EditProfileUiEvent
    data object Save : EditProfileUiEvent
    data object DismissError : EditProfileUiEvent
}

/**
 * Effects are delivered once each, unlike the error field in state, which stays until
 * DismissError.
 */
sealed interface EditProfileUiEffect {
    data object SaveSuccess : EditProfileUiEffect
    data class ShowError(val message: String) : EditProfileUiEffect
}
