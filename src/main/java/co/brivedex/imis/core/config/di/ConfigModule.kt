/*
 * Hilt bindings that create the config and push-token Retrofit interfaces from the shared Retrofit
 * instance. Because of the Singleton scope there is one of each for the whole app.
 */
package co.brivedex.imis.core.config.di

import co.brivedex.imis.core.config.data.ConfigApi
import co.brivedex.imis.core.notifications.PushTokenApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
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
}
