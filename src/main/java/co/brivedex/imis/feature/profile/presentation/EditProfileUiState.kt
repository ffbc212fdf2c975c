package co.brivedex.imis.feature.profile.presentation

import co.brivedex.imis.feature.profile.domain.model.Region
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** The edit-profile form; [username] is the mobile, shown but not edited. */
data class EditProfileUiState(
    val username: String = "",
    val referralCode: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val nationalCode: String = "",
    val gender: String? = null,
    val birthDate: String = "",
    val selectedProvinceId: Int? = null,
    val selectedProvinceName: String? = null,
    val selectedCityId: Int? = null,
    val selectedCityName: String? = null,
    val companyName: String = "",
    val companyPhone: String = "",
    val isCompanyRepresentative: Boolean = false,
    val registerNumber: String = "",
    val economyCode: String = "",
    val provinces: ImmutableList<Region> = persistentListOf(),
    val cities: ImmutableList<Region> = persistentListOf(),
    val provinceSearch: String = "",
    val citySearch: String = "",
    val isLoading: Boolean = false,
    val isLoadingProvinces: Boolean = false,
    val isLoadingCities: Boolean = false,
    val isSaving: Boolean = false,
    val showProvincePicker: Boolean = false,
    val showCityPicker: Boolean = false,
    val showDatePicker: Boolean = false,
    val error: String? = null,
)
