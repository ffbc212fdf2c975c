package co.brivedex.imis.feature.support.data.di

import co.brivedex.imis.feature.support.data.remote.SupportApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * The constructor is private, so this is the only instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object SupportNetworkModule {

    @Provides
    @Singleton
    fun provideSupportApi(retrofit: Retrofit): SupportApi =
        // The result is typed as SupportApi, so Retrofit builds the proxy for that interface here.
        retrofit.create(SupportApi::class.java)
}
