/*
 * Calls RefreshTokenApi with the stored refresh token. It builds AuthTokens only from a 2xx answer
 * that carries a non-blank access token; every other outcome becomes null for the caller.
 */
package co.brivedex.imis.core.network.refresh

import co.brivedex.imis.core.datastore.session.AuthTokens
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class DefaultTokenRefresher @Inject constructor(
    private val api: RefreshTokenApi,
) : TokenRefresher {

    /**
     * Any failure (error code, no access token, no connection) gives null. When the server sends no
     * new refresh token the old one is kept.
     */
    override suspend fun refresh(refreshToken: String): AuthTokens? =
        try {
            val response = api.refresh(RefreshTokenRequestDto(refreshToken))
            // The body is used only when the response is 2xx.
            val results = response.body()?.results?.takeIf { response.isSuccessful }
            results?.accessToken
                ?.takeIf { it.isNotBlank() }
                ?.let { accessToken ->
                    AuthTokens(
                        accessToken = accessToken,
                        refreshToken = results.refreshToken?.takeIf { it.isNotBlank() } ?: refreshToken,
                    )
                }
        } catch (e: CancellationException) {
            // Rethrown so a cancelled caller is not taken for a failed refresh, which would end
            // the session.
            throw e
        } catch (t: Throwable) {
            null
        }
}
