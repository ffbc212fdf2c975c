/*
 * Registers the catalog's data layer in the app-wide Hilt graph. It builds one CatalogApi from the
 * shared Retrofit instance and binds DefaultCatalogRepository wherever CatalogRepository is
 * injected.
 */
package co.brivedex.imis.feature.catalog.data.di

import co.brivedex.imis.feature.catalog.data.remote.CatalogApi
import co.brivedex.imis.feature.catalog.data.repository.DefaultCatalogRepository
import co.brivedex.imis.feature.catalog.domain.repository.CatalogRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object CatalogNetworkModule {
    /**
     * Singleton, so every injection point shares one Retrofit proxy. A Retrofit binding must
     * already exist in SingletonComponent.
     */
    @Provides
    @Singleton
    fun provideCatalogApi(retrofit: Retrofit): CatalogApi = retrofit.create(CatalogApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class CatalogModule {
    @Binds
    abstract fun bindCatalogRepository(impl: DefaultCatalogRepository): CatalogRepository
}
