/*
 * Wires the gifts feature into Hilt's app-wide component. One object builds the Retrofit-backed
 * GiftsApi once, and an abstract module supplies DefaultGiftsRepository wherever GiftsRepository
 * is injected.
 */
package co.brivedex.imis.feature.gifts.data.di

import co.brivedex.imis.feature.gifts.data.remote.GiftsApi
import co.brivedex.imis.feature.gifts.data.repository.DefaultGiftsRepository
import co.brivedex.imis.feature.gifts.domain.repository.GiftsRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object GiftsNetworkModule {
    /**
     * The API is a singleton, so the repository and every paging source it creates share one
     * proxy.
     */
    @Provides
    @Singleton
    fun provideGiftsApi(retrofit: Retrofit): GiftsApi = retrofit.create(GiftsApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class GiftsModule {
    @Binds
    abstract fun bindGiftsRepository(impl: DefaultGiftsRepository): GiftsRepository
}
