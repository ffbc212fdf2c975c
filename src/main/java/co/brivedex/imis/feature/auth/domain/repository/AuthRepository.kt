/*
 * The contract that use cases depend on instead of the network layer: code request and check,
 * registration, logout, and the country, province and city lists.
 */
package co.brivedex.imis.feature.auth.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.auth.domain.model.OtpRequest
import co.brivedex.imis.feature.auth.domain.model.Place

interface AuthRepository {
    suspend fun sendOtp(mobile: String): AppResult<OtpRequest>

    suspend fun verifyOtp(mobile: String, otp: String): AppResult<Unit>

    suspend fun register(
        firstName: String,
        lastName: String?,
        nationalId: String?,
        email: String?,
        ou: String?,
        positionId: Int?,
        departmentId: Int?,
        personnelNumber: String?,
        forceOnboarding: Boolean,
    ): AppResult<Unit>

    suspend fun logout()

    suspend fun getCountries(): AppResult<List<Place>>

    /**
     * Takes a country id; getCities then takes a province id in the same way.
     */
    suspend fun getProvinces(countryId: Int): AppResult<List<Place>>

    suspend fun getCities(provinceId: Int): AppResult<List<Place>>
}
