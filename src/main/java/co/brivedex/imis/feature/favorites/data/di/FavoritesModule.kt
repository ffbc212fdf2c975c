/*
 * Wires the favourites data layer into Hilt's application-wide component. The Retrofit service is
 * created from the shared Retrofit instance, and the repository interface resolves to
 * DefaultFavoritesRepository.
 */
package co.brivedex.imis.feature.favorites.data.di

import co.brivedex.imis.feature.favorites.data.remote.FavoritesApi
import co.brivedex.imis.feature.favorites.data.repository.DefaultFavoritesRepository
import co.brivedex.imis.feature.favorites.domain.repository.FavoritesRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object FavoritesNetworkModule {
    /**
     * Singleton, so every injection shares one generated service object.
     */
    @Provides
    @Singleton
    fun provideFavoritesApi(retrofit: Retrofit): FavoritesApi = retrofit.create(FavoritesApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class FavoritesModule {
    @Binds
    abstract fun bindFavoritesRepository(impl: DefaultFavoritesRepository): FavoritesRepository
}
