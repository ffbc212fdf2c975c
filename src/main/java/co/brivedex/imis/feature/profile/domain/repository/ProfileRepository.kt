/*
 * Domain-side contract for profile data. Each call answers an AppResult wrapping a domain type (a
 * User, a list of Region, or a URL string), never a DTO, so the layers above do not see the JSON
 * shapes.
 */
package co.brivedex.imis.feature.profile.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.user.User
import co.brivedex.imis.feature.profile.domain.model.Region
import okhttp3.MultipartBody

interface ProfileRepository {

    /**
     * Takes no user id, unlike the API's getProfile, which needs one.
     */
    suspend fun getProfile(): AppResult<User>

    /** A null argument leaves that field as it is on the server. Answers the updated user. */
    suspend fun updateProfile(
        firstName: String?,
        lastName: String?,
        email: String?,
        nationalCode: String?,
        gender: String?,
        birthDate: String?,
        provinceId: Int?,
        cityId: Int?,
        companyName: String?,
        companyPhone: String?,
        companyRepresentative: Int?,
        registerNumber: String?,
        economyCode: String?,
    ): AppResult<User>

    /**
     * countryId chooses which country's provinces to list. The use case supplies a default value.
     */
    suspend fun getProvinces(countryId: Int): AppResult<List<Region>>

    suspend fun getCities(provinceId: Int): AppResult<List<Region>>

    /** Uploads the photo; answers the new avatar URL. */
    suspend fun updatePhoto(photo: MultipartBody.Part): AppResult<String>
}
