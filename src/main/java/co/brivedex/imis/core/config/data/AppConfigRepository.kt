/*
 * Fetches the server config through SafeApiCaller's envelope handling and mirrors every successful
 * answer into Preferences DataStore as JSON. observe and cached both read that JSON back, so they
 * reflect the last successful refresh. A failed refresh leaves the stored copy untouched and only
 * returns the Failure.
 */
package co.brivedex.imis.core.config.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.AppConfig
import co.brivedex.imis.core.network.call.SafeApiCaller
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * The last config the server sent, kept on disk so a later start can run on it when the refresh
 * fails.
 */
@Singleton
class AppConfigRepository @Inject constructor(
    private val api: ConfigApi,
    private val safeApiCaller: SafeApiCaller,
    private val dataStore: DataStore<Preferences>,
    private val json: Json,
) {
    /** A cached config that no longer decodes counts as none. */
    fun observe(): Flow<AppConfig?> = dataStore.data.map { preferences ->
        preferences[CACHED_CONFIG]?.let { runCatching { json.decodeFromString<AppConfig>(it) }.getOrNull() }
    }

    /**
     * Takes the stored value once instead of following later writes.
     */
    suspend fun cached(): AppConfig? = observe().first()

    suspend fun refresh(): AppResult<AppConfig> {
        val result = safeApiCaller.envelope { api.getConfig() }
        if (result is AppResult.Success) {
            // The write finishes before the result is returned, so a caller that reads cached()
            // after a Success sees the new config.
            dataStore.edit { it[CACHED_CONFIG] = json.encodeToString(AppConfig.serializer(), result.data) }
        }
        return result
    }

    private companion object {
        val CACHED_CONFIG = stringPreferencesKey("app_config_json")
    }
}
