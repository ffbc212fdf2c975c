/*
 * Registers the home feature with Hilt's app-wide component. It supplies a singleton HomeApi
 * created from the shared Retrofit instance. It also binds DefaultHomeRepository to HomeRepository
 * and DefaultClubRepository to ClubRepository.
 */
package co.brivedex.imis.feature.home.data.di

import co.brivedex.imis.feature.home.data.remote.HomeApi
import co.brivedex.imis.feature.home.data.repository.DefaultClubRepository
import co.brivedex.imis.feature.home.data.repository.DefaultHomeRepository
import co.brivedex.imis.feature.home.domain.repository.ClubRepository
import co.brivedex.imis.feature.home.domain.repository.HomeRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object HomeNetworkModule {
    @Provides
    @Singleton
    fun provideHomeApi(retrofit: Retrofit): HomeApi = retrofit.create(HomeApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class HomeModule {
    @Binds
    abstract fun bindHomeRepository(impl: DefaultHomeRepository): HomeRepository

    /**
     * Club code submission uses the same HomeApi but is exposed through its own repository
     * interface.
     */
    @Binds
    abstract fun bindClubRepository(impl: DefaultClubRepository): ClubRepository
}
