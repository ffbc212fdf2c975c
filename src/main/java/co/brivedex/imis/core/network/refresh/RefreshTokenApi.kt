/*
 * Declares the refresh endpoint and its JSON bodies; NetworkModule builds this interface over the
 * client without the token interceptor.
 */
package co.brivedex.imis.core.network.refresh

import co.brivedex.imis.core.network.model.ApiEnvelope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Served by a client without the token authenticator, so a 401 here cannot start another refresh.
 */
interface RefreshTokenApi {

    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshTokenRequestDto): Response<ApiEnvelope<RefreshTokenResponseDto>>
}

/**
 * Sent as a JSON object with the single key refresh_token.
 */
@Serializable
data class RefreshTokenRequestDto(
    @SerialName("refresh_token") val refreshToken: String,
)

/**
 * Both fields default to null, so a missing key decodes instead of failing.
 */
@Serializable
data class RefreshTokenResponseDto(
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
)
