/*
 * Registers the cart's network pieces in the app-wide Hilt graph: one CartApi built from the
 * shared Retrofit, and DefaultCartRepository bound as CartRepository.
 */
package co.brivedex.imis.feature.cart.data.di

import co.brivedex.imis.feature.cart.data.remote.CartApi
import co.brivedex.imis.feature.cart.data.repository.DefaultCartRepository
import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Stateless singleton module.
 */
@Module
@InstallIn(SingletonComponent::class)
object CartNetworkModule {

    @Provides
    @Singleton
    fun provideCartApi(retrofit: Retrofit): CartApi {
        // Creates the CartApi implementation from the given retrofit instance
        return retrofit.create(CartApi::class.java)
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class CartModule {
    @Binds
    abstract fun bindCartRepository(impl: DefaultCartRepository): CartRepository
}
