/*
 * Declares the auth endpoints and their JSON payloads for Retrofit with kotlinx.serialization.
 * Each call is a suspend function returning a Response around an ApiEnvelope, so a non-2xx status
 * comes back as a value instead of an exception, and the repository unwraps both layers.
 * SerialName maps the server's snake_case keys to camelCase properties.
 */
package co.brivedex.imis.feature.auth.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this interface.
 */
interface AuthApi {
    @POST("auth/send-otp")
    suspend fun sendOtp(@Body body: SendOtpRequestDto): Response<ApiEnvelope<SendOtpResponseDto>>

    @POST("auth/verify-otp")
    suspend fun verifyOtp(@Body body: VerifyOtpRequestDto): Response<ApiEnvelope<AuthTokensDto>>

    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequestDto): Response<ApiEnvelope<AuthTokensDto>>

    @POST("auth/logout")
    suspend fun logout(): Response<ApiEnvelope<Boolean>>

    @GET("auth/countries")
    suspend fun getCountries(): Response<ApiEnvelope<List<PlaceDto>>>

    /**
     * The id goes out as the country_id query parameter; getCities passes a province id the same
     * way as province_id.
     */
    @GET("auth/provinces")
    suspend fun getProvinces(@Query("country_id") countryId: Int): Response<ApiEnvelope<List<PlaceDto>>>

    @GET("auth/cities")
    suspend fun getCities(@Query("province_id") provinceId: Int): Response<ApiEnvelope<List<PlaceDto>>>
}

@Serializable
data class SendOtpRequestDto(val mobile: String)

/**
 * Every field defaults to null, so a key the server leaves out decodes to null instead of failing.
 */
@Serializable
data class SendOtpResponseDto(
    val otp: String? = null,
    @SerialName("otp_length") val otpLength: Int? = null,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("resend_after_seconds") val resendAfterSeconds: Int? = null,
    @SerialName("new_user") val newUser: Boolean? = null,
)

@Serializable
data class VerifyOtpRequestDto(val mobile: String, val otp: String)

@Serializable
data class RegisterRequestDto(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String?,
    @SerialName("national_id") val nationalId: String?,
    val email: String?,
    val ou: String?,
    @SerialName("position_id") val positionId: Int?,
    @SerialName("department_id") val departmentId: Int?,
    @SerialName("personnel_number") val personnelNumber: String?,
    @SerialName("force_onboarding") val forceOnboarding: Boolean,
)

/**
 * access_token has no default, so an answer without it fails to decode; refresh_token may be
 * absent and then becomes null.
 */
@Serializable
data class AuthTokensDto(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String? = null,
)

@Serializable
data class PlaceDto(val id: Int, val title: String)
