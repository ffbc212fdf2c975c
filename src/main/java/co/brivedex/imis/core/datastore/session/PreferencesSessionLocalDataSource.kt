/*
 * Keeps the access and refresh tokens as two string keys in Preferences DataStore. The Flow
 * properties follow every later write, while the current methods take one snapshot of the same
 * flows. saveTokens and clear each change both keys in a single edit, so no reader sees one token
 * updated without the other.
 */
package co.brivedex.imis.core.datastore.session

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Preferences DataStore based implementation of SessionLocalDataSource.
 */
class PreferencesSessionLocalDataSource @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : SessionLocalDataSource {

    /**
     * Emits null while no access token is stored. It emits again on every change to the store,
     * including changes to unrelated keys.
     */
    override val accessToken: Flow<String?> = dataStore.data.map { it[ACCESS_TOKEN] }

    override val refreshToken: Flow<String?> = dataStore.data.map { it[REFRESH_TOKEN] }

    override suspend fun currentAccessToken(): String? = accessToken.first()

    override suspend fun currentRefreshToken(): String? = refreshToken.first()

    /**
     * A null refresh token removes the stored one, so an old refresh token never outlives its
     * access token.
     */
    override suspend fun saveTokens(tokens: AuthTokens) {
        dataStore.edit { preferences ->
            preferences[ACCESS_TOKEN] = tokens.accessToken
            // Example: saving tokens with a null refreshToken after a session that had one leaves
            // only the new access token stored.
            tokens.refreshToken?.let { preferences[REFRESH_TOKEN] = it }
                ?: preferences.remove(REFRESH_TOKEN)
        }
    }

    override suspend fun clear() {
        dataStore.edit { preferences ->
            preferences.remove(ACCESS_TOKEN)
            preferences.remove(REFRESH_TOKEN)
        }
    }

    private companion object {
        val ACCESS_TOKEN = stringPreferencesKey("session_access_token")
        val REFRESH_TOKEN = stringPreferencesKey("session_refresh_token")
    }
}
