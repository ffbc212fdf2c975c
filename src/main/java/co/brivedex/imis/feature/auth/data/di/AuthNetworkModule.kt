/*
 * Wires the auth feature into the singleton graph: one module builds the Retrofit-backed AuthApi,
 * and an abstract module hands out DefaultAuthRepository wherever AuthRepository is injected.
 */
package co.brivedex.imis.feature.auth.data.di

import co.brivedex.imis.feature.auth.data.remote.AuthApi
import co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository
import co.brivedex.imis.feature.auth.domain.repository.AuthRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Provides the auth feature's [AuthApi] from the shared [Retrofit].
 */
@Module
@InstallIn(SingletonComponent::class)
object AuthNetworkModule {

    /**
     * Built once per app component from the shared Retrofit, so every injection point gets the
     * same generated client.
     */
    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthModule {
    @Binds
    abstract fun bindAuthRepository(impl: DefaultAuthRepository): AuthRepository
}
