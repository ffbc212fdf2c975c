/*
 * Binds two Strings under separate names, so a consumer chooses the maps key or the web-service
 * key by its @Named qualifier. NeshanMapService takes neshanServiceApiKey.
 */
package co.brivedex.imis.core.location.di

import android.content.Context
import co.brivedex.imis.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

/** The Neshan keys, from the settings neshan_api_key (maps) and neshan_service_api_key (web services). */
@Module
@InstallIn(SingletonComponent::class)
object NeshanKeysModule {
    /**
     * Unscoped, so every injection reads the resource again.
     */
    @Provides
    @Named("neshanApiKey")
    fun provideNeshanApiKey(@ApplicationContext context: Context): String = context.getString(R.string.neshan_api_key)

    @Provides
    @Named("neshanServiceApiKey")
    fun provideNeshanServiceApiKey(@ApplicationContext context: Context): String =
        context.getString(R.string.neshan_service_api_key)
}
