/*
 * Implements AuthRepository over AuthApi. Every call goes through SafeApiCaller, which turns the
 * HTTP response into an AppResult. Each success is mapped from DTOs to domain types, and a failure
 * is passed on unchanged. Verify and register share saveTokens, which writes the session to
 * SessionLocalDataSource and starts push registration; logout clears that session. The class keeps
 * no state of its own.
 */
package co.brivedex.imis.feature.auth.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.notifications.PushTokenRegistrar
import co.brivedex.imis.feature.auth.data.remote.AuthApi
import co.brivedex.imis.feature.auth.data.remote.AuthTokensDto
import co.brivedex.imis.feature.auth.data.remote.PlaceDto
import co.brivedex.imis.feature.auth.data.remote.RegisterRequestDto
import co.brivedex.imis.feature.auth.data.remote.SendOtpRequestDto
import co.brivedex.imis.feature.auth.data.remote.VerifyOtpRequestDto
import co.brivedex.imis.feature.auth.domain.model.OtpRequest
import co.brivedex.imis.feature.auth.domain.model.Place
import co.brivedex.imis.feature.auth.domain.repository.AuthRepository
import javax.inject.Inject

/**
 * Tokens from a verify or register answer are stored, and the push token is then registered for
 * the new session.
 */
class DefaultAuthRepository @Inject constructor(
    private val api: AuthApi,
    private val safeApiCaller: SafeApiCaller,
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val pushTokenRegistrar: PushTokenRegistrar,
) : AuthRepository {

    /**
     * Uses envelopeWithMessage because the server's message is needed as well: result.data carries
     * both the payload, as data, and the message.
     */
    override suspend fun sendOtp(mobile: String): AppResult<OtpRequest> =
        when (val result = safeApiCaller.envelopeWithMessage { api.sendOtp(SendOtpRequestDto(mobile)) }) {
            is AppResult.Success -> with(result.data.data) {
                // Fields are copied in order and nulls are kept, so a reply without otp_length
                // gives otpLength null, and any fallback is left to the caller.
                AppResult.Success(
                    OtpRequest(otp, otpLength, expiresAt, resendAfterSeconds, newUser, result.data.message),
                )
            }
            is AppResult.Failure -> result
        }

    override suspend fun verifyOtp(mobile: String, otp: String): AppResult<Unit> =
        saveTokens(safeApiCaller.envelope { api.verifyOtp(VerifyOtpRequestDto(mobile, otp)) })

    override suspend fun register(
        firstName: String,
        lastName: String?,
        nationalId: String?,
        email: String?,
        ou: String?,
        positionId: Int?,
        departmentId: Int?,
        personnelNumber: String?,
        forceOnboarding: Boolean,
    ): AppResult<Unit> = saveTokens(
        safeApiCaller.envelope {
            api.register(
                RegisterRequestDto(
                    firstName, lastName, nationalId, email, ou, positionId, departmentId, personnelNumber, forceOnboarding,
                ),
            )
        },
    )

    /** The session ends here whatever the server answers. */
    override suspend fun logout() {
        // The server is called first, while the stored tokens still exist. Its result is not
        // inspected, and clearing follows once the call returns.
        safeApiCaller.envelope { api.logout() }
        sessionLocalDataSource.clear()
    }

    override suspend fun getCountries(): AppResult<List<Place>> = places(safeApiCaller.envelope { api.getCountries() })

    override suspend fun getProvinces(countryId: Int): AppResult<List<Place>> =
        places(safeApiCaller.envelope { api.getProvinces(countryId) })

    override suspend fun getCities(provinceId: Int): AppResult<List<Place>> =
        places(safeApiCaller.envelope { api.getCities(provinceId) })

    /**
     * The shared last step of verify and register. On failure nothing is written and the previous
     * session stays as it was. On success the caller gets only Unit, because from then on the
     * tokens live in the data source.
     */
    private suspend fun saveTokens(result: AppResult<AuthTokensDto>): AppResult<Unit> = when (result) {
        is AppResult.Success -> {
            // A missing refresh token is stored as null beside the access token.
            sessionLocalDataSource.saveTokens(AuthTokens(result.data.accessToken, result.data.refreshToken))
            pushTokenRegistrar.syncInBackground()
            AppResult.Success(Unit)
        }
        is AppResult.Failure -> result
    }

    /**
     * Maps each PlaceDto to a Place one to one and keeps the order; an empty list stays empty.
     */
    private fun places(result: AppResult<List<PlaceDto>>): AppResult<List<Place>> = when (result) {
        is AppResult.Success -> AppResult.Success(result.data.map { Place(it.id, it.title) })
        is AppResult.Failure -> result
    }
}
