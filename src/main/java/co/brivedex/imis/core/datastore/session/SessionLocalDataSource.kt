/*
 * Contract for reading and writing the session's access and refresh tokens, both as live flows and
 * as one-off suspend reads.
 */
package co.brivedex.imis.core.datastore.session

import kotlinx.coroutines.flow.Flow

interface SessionLocalDataSource {
    val accessToken: Flow<String?>

    val refreshToken: Flow<String?>

    /**
     * Each token is returned once as a single String, unlike the Flow properties above.
     */
    suspend fun currentAccessToken(): String?

    suspend fun currentRefreshToken(): String?

    suspend fun saveTokens(tokens: AuthTokens)

    suspend fun clear()
}
