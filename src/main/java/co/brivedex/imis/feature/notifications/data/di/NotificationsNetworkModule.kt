/*
 * Wires the notifications feature into Hilt's singleton component. One module builds the
 * Retrofit-backed NotificationsApi, and the other binds the repository interface to
 * DefaultNotificationsRepository, so a request for NotificationsRepository gets that class.
 */
package co.brivedex.imis.feature.notifications.data.di

import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi
import co.brivedex.imis.feature.notifications.data.repository.DefaultNotificationsRepository
import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * An object, so Hilt reaches the provider method only through this single shared instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object NotificationsNetworkModule {

    @Provides
    @Singleton
    fun provideNotificationsApi(retrofit: Retrofit): NotificationsApi =
        retrofit.create(NotificationsApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class NotificationsModule {
    @Binds
    abstract fun bindNotificationsRepository(impl: DefaultNotificationsRepository): NotificationsRepository
}
