/*
 * Hilt wiring for addresses. One module creates the Retrofit API and the other binds the
 * repository interface to its implementation, both for the app's lifetime.
 */
package co.brivedex.imis.feature.addresses.data.di

import co.brivedex.imis.feature.addresses.data.remote.AddressApi
import co.brivedex.imis.feature.addresses.data.repository.DefaultAddressRepository
import co.brivedex.imis.feature.addresses.domain.repository.AddressRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object AddressNetworkModule {
    /**
     * Built once from the shared Retrofit instance and then reused.
     */
    @Provides
    @Singleton
    fun provideAddressApi(retrofit: Retrofit): AddressApi = retrofit.create(AddressApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class AddressModule {
    @Binds
    abstract fun bindAddressRepository(impl: DefaultAddressRepository): AddressRepository
}
