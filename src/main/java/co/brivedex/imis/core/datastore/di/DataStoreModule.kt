package co.brivedex.imis.core.datastore.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import co.brivedex.imis.core.datastore.push.PreferencesPushTokenLocalDataSource
import co.brivedex.imis.core.datastore.push.PushTokenLocalDataSource
import co.brivedex.imis.core.datastore.session.DefaultSessionCoordinator
import co.brivedex.imis.core.datastore.session.PreferencesSessionLocalDataSource
import co.brivedex.imis.core.datastore.session.SessionCoordinator
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.datastore.update.OptionalUpdatePreference
import co.brivedex.imis.core.datastore.update.PreferencesOptionalUpdatePreference
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Module that provides the Preferences DataStore for the IMIS application.
 *
 * It exposes DataStore as a general-purpose dependency for other data
 * sources (such as session and push token preferences).
 *
 * Key responsibilities:
 * - Creating a Preferences DataStore
 * - Storing preferences in a dedicated file
 *
 * This module does not handle:
 * - Encryption of preference values (values must be encrypted at the caller level if required)
 * - Schema versioning or data migration
 *
 * This module must remain:
 * - Free of UI concerns
 * - Generic and reusable across all data sources
 */
@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * This is the file name on disk, so renaming it starts an empty store and leaves earlier
     * values unread.
     */
    private const val DATASTORE_NAME = "imis_preferences"

    /**
     * Provides a Preferences DataStore instance.
     *
     * The DataStore runs on the IO dispatcher with a supervisor job and
     * persists its content in the "imis_preferences" preferences file.
     *
     * @param context Application context used to access the file system.
     * @return Preferences DataStore instance.
     */
    @Provides
    @Singleton
    fun providePreferencesDataStore(
        @ApplicationContext context: Context,
    ): DataStore<Preferences> {

        // Each call opens a new DataStore on the same file. DataStore allows only one active
        // instance per file in a process, so call this once and share the result.
        return PreferenceDataStoreFactory.create(
            scope = CoroutineScope(
                Dispatchers.IO + SupervisorJob(),
            ),
            produceFile = { context.preferencesDataStoreFile(DATASTORE_NAME) },
        )

    }

    @Provides
    fun providePushTokenLocalDataSource(
        dataStore: DataStore<Preferences>,
    ): PushTokenLocalDataSource = PreferencesPushTokenLocalDataSource(dataStore)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class DataStoreBindingsModule {

    @Binds
    abstract fun bindSessionLocalDataSource(impl: PreferencesSessionLocalDataSource): SessionLocalDataSource

    @Binds
    @Singleton
    abstract fun bindSessionCoordinator(impl: DefaultSessionCoordinator): SessionCoordinator

    @Binds
    abstract fun bindOptionalUpdatePreference(impl: PreferencesOptionalUpdatePreference): OptionalUpdatePreference
}
