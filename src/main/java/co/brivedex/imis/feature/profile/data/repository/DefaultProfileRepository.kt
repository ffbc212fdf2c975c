/*
 * Implements the profile repository over ProfileApi. Each method runs its request through
 * SafeApiCaller.envelope, maps the successful response DTOs to domain models, and passes any
 * AppResult.Failure through unchanged. Profile updates send one text/plain part per non-null
 * argument. The DTO mappers fill defaults for a missing id, mobile or wallet value, and drop
 * regions and user groups that lack required fields.
 */
package co.brivedex.imis.feature.profile.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.mapOrEmptyBody
import co.brivedex.imis.core.model.user.User
import co.brivedex.imis.core.model.user.UserGroup
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.profile.data.remote.ProfileApi
import co.brivedex.imis.feature.profile.data.remote.dto.RegionDto
import co.brivedex.imis.feature.profile.data.remote.dto.UserDto
import co.brivedex.imis.feature.profile.data.remote.dto.UserGroupDto
import co.brivedex.imis.feature.profile.domain.model.Region
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class DefaultProfileRepository @Inject constructor(
    private val api: ProfileApi,
    private val safeApiCaller: SafeApiCaller,
) : ProfileRepository {

    override suspend fun getProfile(): AppResult<User> {
        val result = safeApiCaller.envelope { api.getProfile(0) }
        // The user field of the envelope data goes through mapOrEmptyBody instead of being mapped
        // directly, so that helper decides the result when the body carries no user.
        return when (result) {
            is AppResult.Success -> result.data.user.mapOrEmptyBody { it.toDomain() }
            is AppResult.Failure -> result
        }
    }

    override suspend fun updateProfile(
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
    ): AppResult<User> {
        // Only non-null arguments become parts, so a null leaves that field out of the request
        // instead of clearing it. For example, passing only cityId = 12 sends a single part
        // "city_id" whose body is "12".
        val fields = buildMap {
            firstName?.let { put("first_name", it.toPlainBody()) }
            lastName?.let { put("last_name", it.toPlainBody()) }
            email?.let { put("email", it.toPlainBody()) }
            nationalCode?.let { put("national_code", it.toPlainBody()) }
            gender?.let { put("gender", it.toPlainBody()) }
            birthDate?.let { put("birth_date", it.toPlainBody()) }
            // Int arguments are sent as their decimal string form.
            provinceId?.let { put("province_id", it.toString().toPlainBody()) }
            cityId?.let { put("city_id", it.toString().toPlainBody()) }
            companyName?.let { put("company_name", it.toPlainBody()) }
            companyPhone?.let { put("company_phone", it.toPlainBody()) }
            companyRepresentative?.let { put("company_representative", it.toString().toPlainBody()) }
            registerNumber?.let { put("register_number", it.toPlainBody()) }
            economyCode?.let { put("economy_code", it.toPlainBody()) }
        }
        // The photo part is passed as null, so this call carries text fields only. Avatar changes
        // go through updatePhoto.
        return safeApiCaller.envelope { api.updateProfile(fields, null) }.mapToUser()
    }

    /**
     * A response without provinces yields an empty list, and entries without an id are dropped.
     */
    override suspend fun getProvinces(countryId: Int): AppResult<List<Region>> =
        when (val result = safeApiCaller.envelope { api.getProvinces(countryId) }) {
            is AppResult.Success ->
                AppResult.Success(result.data.provinces.orEmpty().mapNotNull { it.toDomain() })

            is AppResult.Failure -> result
        }

    override suspend fun getCities(provinceId: Int): AppResult<List<Region>> =
        when (val result = safeApiCaller.envelope { api.getCities(provinceId) }) {
            is AppResult.Success ->
                AppResult.Success(result.data.cities.orEmpty().mapNotNull { it.toDomain() })

            is AppResult.Failure -> result
        }

    /**
     * A success whose avatar is null becomes an empty string, not a failure.
     */
    override suspend fun updatePhoto(photo: MultipartBody.Part): AppResult<String> =
        when (val result = safeApiCaller.envelope { api.updatePhoto(photo) }) {
            is AppResult.Success -> AppResult.Success(result.data.avatar.orEmpty())
            is AppResult.Failure -> result
        }

    /**
     * A Failure is returned as it is, so only the Success branch needs mapping.
     */
    private fun AppResult<UserDto>.mapToUser(): AppResult<User> = when (this) {
        is AppResult.Success ->
            AppResult.Success(data.toDomain())

        is AppResult.Failure -> this
    }

    /**
     * A missing id becomes 0 and a missing wallet becomes 0L. imageUrl prefers avatar and falls
     * back to image, treating blank as missing, so avatar "" and image "a.jpg" give "a.jpg".
     * isCompanyRepresentative is true only for exactly 1, so null or 2 give false.
     */
    private fun UserDto.toDomain(): User =
        User(
            id = id ?: 0,
            mobile = mobile.orEmpty(),
            firstName = firstName,
            lastName = lastName,
            email = email,
            nationalCode = nationalCode,
            imageUrl = avatar?.takeIf(String::isNotBlank) ?: image?.takeIf(String::isNotBlank),
            walletInventory = walletInventory ?: 0L,
            referralCode = myReagentCode,
            gender = gender?.id?.takeIf { it.isNotBlank() },
            birthDate = birthDate,
            provinceId = province?.id,
            provinceName = province?.title,
            cityId = city?.id,
            cityName = city?.title,
            companyName = companyName,
            companyPhone = companyPhone,
            isCompanyRepresentative = (companyRepresentative ?: 0) == 1,
            registerNumber = registerNumber,
            economyCode = economyCode,
            userGroups = userGroups.orEmpty().mapNotNull { it.toDomain() },
        )

    /**
     * The return null inside the argument list exits the whole function, so a region without an id
     * maps to null and is filtered out by callers using mapNotNull. A missing title becomes an
     * empty string.
     */
    private fun RegionDto.toDomain(): Region? {
        return Region(
            id = id ?: return null,
            title = title.orEmpty(),
        )
    }

    /**
     * A group needs both an id and a non-blank name; otherwise it maps to null and is dropped from
     * userGroups.
     */
    private fun UserGroupDto.toDomain(): UserGroup? {
        return UserGroup(
            id = id ?: return null,
            name = name?.takeIf(String::isNotBlank) ?: return null,
        )
    }

    /**
     * Every field part is sent with the text/plain media type.
     */
    private fun String.toPlainBody(): RequestBody =
        toRequestBody("text/plain".toMediaType())
}
