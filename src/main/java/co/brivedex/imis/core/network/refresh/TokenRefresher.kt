/*
 * The link between the token authenticator and the refresh call, bound to DefaultTokenRefresher.
 */
package co.brivedex.imis.core.network.refresh

import co.brivedex.imis.core.datastore.session.AuthTokens

/**
 * Trades a refresh token for new tokens. Null means the refresh failed and the session is over.
 */
interface TokenRefresher {
    suspend fun refresh(refreshToken: String): AuthTokens?
}
