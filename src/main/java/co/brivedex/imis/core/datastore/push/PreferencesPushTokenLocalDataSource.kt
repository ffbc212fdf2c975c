package co.brivedex.imis.core.datastore.push

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

/**
 * Preferences DataStore based implementation of PushTokenLocalDataSource.
 *
 * This implementation stores the last registered Firebase Cloud Messaging
 * (FCM) device token using Preferences DataStore.
 *
 * Key responsibilities:
 * - Persisting the last registered FCM device token locally
 * - Providing access to the last registered token for comparison
 * - Clearing stored token data
 *
 * This implementation does not handle:
 * - Token retrieval from FCM SDK
 * - Push notification receiving logic
 * - Push registration API calls
 *
 * This class must remain:
 * - Free of UI concerns
 * - Focused solely on persisting and retrieving local push token state
 */
class PreferencesPushTokenLocalDataSource(
    private val dataStore: DataStore<Preferences>,
) : PushTokenLocalDataSource {

    override suspend fun setLastRegisteredToken(
        token: String,
    ) {
        // edit applies the change atomically and suspends until it is written to the file.
        dataStore.edit { preferences ->
            preferences[LAST_REGISTERED_TOKEN] = token
        }
    }

    override suspend fun lastRegisteredToken(): String? {
        // This reads one snapshot and stops collecting. It returns null if no token was ever
        // stored or after clear().
        return dataStore.data.first()[LAST_REGISTERED_TOKEN]
    }

    /**
     * Removing a key that is absent leaves the store unchanged, so repeated calls are harmless.
     */
    override suspend fun clear() {
        dataStore.edit { preferences ->
            preferences.remove(LAST_REGISTERED_TOKEN)
        }
    }

    private companion object {

        /**
         * This string identifies the stored value, so changing it makes an already saved token
         * unreadable.
         */
        private val LAST_REGISTERED_TOKEN =
            stringPreferencesKey(
                "fcm_last_registered_token",
            )
    }

}
