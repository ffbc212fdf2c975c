/*
 * Wires the preorder feature into Hilt's singleton component. One object builds PreorderApi once
 * from the injected Retrofit, and an abstract module binds PreorderRepository to
 * DefaultPreorderRepository, so callers inject the interface.
 */
package co.brivedex.imis.feature.preorder.data.di

import co.brivedex.imis.feature.preorder.data.remote.PreorderApi
import co.brivedex.imis.feature.preorder.data.repository.DefaultPreorderRepository
import co.brivedex.imis.feature.preorder.domain.repository.PreorderRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object PreorderNetworkModule {
    @Provides
    @Singleton
    fun providePreorderApi(retrofit: Retrofit): PreorderApi = retrofit.create(PreorderApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class PreorderModule {
    @Binds
    abstract fun bindPreorderRepository(impl: DefaultPreorderRepository): PreorderRepository
}
