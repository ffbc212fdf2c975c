/*
 * Answers OkHttp authentication challenges by retrying the request with a new bearer token. Under
 * one lock it first reuses a stored access token that differs from the one the request sent.
 * Otherwise it trades the stored refresh token through tokenRefresher, saves the new tokens and
 * retries. A missing refresh token or a failed refresh notifies sessionCoordinator and returns
 * null, which gives up.
 */
package co.brivedex.imis.core.network.refresh

import co.brivedex.imis.core.datastore.session.SessionCoordinator
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenRefreshAuthenticator(
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val tokenRefresher: TokenRefresher,
    private val sessionCoordinator: SessionCoordinator,
) : Authenticator {

    private val lock = Any()

    override fun authenticate(route: Route?, response: Response): Request? {
        // The first 401 counts 1 and is retried; a 401 on that retry counts 2, so only one retry
        // is made.
        if (response.responseCount() >= MAX_AUTH_RETRIES) return null

        val requestToken = response.request.header("Authorization")
            ?.removePrefix("Bearer ")
            ?.takeIf { it.isNotBlank() }

        // Concurrent 401s take turns here, so only one refresh runs at a time; runBlocking is used
        // because OkHttp calls authenticate synchronously.
        synchronized(lock) {
            // Another request may already have refreshed the token; retry with the stored one.
            val currentAccessToken = runBlocking { sessionLocalDataSource.currentAccessToken() }
            if (!currentAccessToken.isNullOrBlank() && currentAccessToken != requestToken) {
                return response.request.withToken(currentAccessToken)
            }

            val refreshToken = runBlocking { sessionLocalDataSource.currentRefreshToken() } ?: run {
                runBlocking { sessionCoordinator.onUnauthorized() }
                return null
            }
            val refreshedTokens = runBlocking { tokenRefresher.refresh(refreshToken) } ?: run {
                runBlocking { sessionCoordinator.onUnauthorized() }
                return null
            }

            runBlocking { sessionLocalDataSource.saveTokens(refreshedTokens) }
            return response.request.withToken(refreshedTokens.accessToken)
        }
    }

    /**
     * Counts this response plus every priorResponse in its chain.
     */
    private fun Response.responseCount(): Int {
        var currentResponse: Response? = this
        var total = 1
        while (currentResponse?.priorResponse != null) {
            total++
            currentResponse = currentResponse.priorResponse
        }
        return total
    }

    private fun Request.withToken(accessToken: String): Request =
        newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()

    private companion object {
        const val MAX_AUTH_RETRIES = 2
    }
}
