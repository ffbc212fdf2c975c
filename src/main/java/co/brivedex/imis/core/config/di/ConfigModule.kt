package co.brivedex.imis.core.config.di

import android.content.Context
import co.brivedex.imis.R
import co.brivedex.imis.core.config.data.ConfigApi
import co.brivedex.imis.core.notifications.PushTokenApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ConfigModule {
    @Provides
    @Singleton
    fun provideConfigApi(retrofit: Retrofit): ConfigApi = retrofit.create(ConfigApi::class.java)

    @Provides
    @Singleton
    fun providePushTokenApi(retrofit: Retrofit): PushTokenApi = retrofit.create(PushTokenApi::class.java)

    /** The Neshan map key (settings: res/values/config.xml). */
    @Provides
    @Named("neshanApiKey")
    fun provideNeshanApiKey(@ApplicationContext context: Context): String = context.getString(R.string.neshan_api_key)

    /** The Neshan services key, for geocoding (settings: res/values/config.xml). */
    @Provides
    @Named("neshanServiceApiKey")
    fun provideNeshanServiceApiKey(@ApplicationContext context: Context): String =
        context.getString(R.string.neshan_service_api_key)
}
