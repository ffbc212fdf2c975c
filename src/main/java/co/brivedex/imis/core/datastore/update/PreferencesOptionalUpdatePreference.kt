/*
 * Stores the skip-optional-update flag as one boolean key in Preferences DataStore and reads it
 * back once per call.
 */
package co.brivedex.imis.core.datastore.update

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Preferences DataStore based implementation of OptionalUpdatePreference.
 */
class PreferencesOptionalUpdatePreference @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : OptionalUpdatePreference {

    /**
     * A key that was never written reads as false.
     */
    override suspend fun shouldSkipOptionalUpdate(): Boolean =
        dataStore.data.first()[SKIP_OPTIONAL_UPDATE] ?: false

    override suspend fun setSkipOptionalUpdate(skip: Boolean) {
        // Writing false keeps the key with the value false rather than removing it. Reads give the
        // same result either way.
        dataStore.edit { it[SKIP_OPTIONAL_UPDATE] = skip }
    }

    private companion object {
        val SKIP_OPTIONAL_UPDATE = booleanPreferencesKey("skip_optional_update")
    }
}
