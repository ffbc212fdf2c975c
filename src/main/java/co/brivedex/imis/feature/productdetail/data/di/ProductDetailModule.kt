/*
 * Registers the product detail feature with Hilt's singleton component. The object builds
 * ProductDetailApi once from the injected Retrofit, and the abstract module binds
 * ProductDetailRepository to DefaultProductDetailRepository, so injection sites ask only for the
 * interface.
 */
package co.brivedex.imis.feature.productdetail.data.di

import co.brivedex.imis.feature.productdetail.data.remote.ProductDetailApi
import co.brivedex.imis.feature.productdetail.data.repository.DefaultProductDetailRepository
import co.brivedex.imis.feature.productdetail.domain.repository.ProductDetailRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ProductDetailNetworkModule {
    @Provides
    @Singleton
    fun provideProductDetailApi(retrofit: Retrofit): ProductDetailApi = retrofit.create(ProductDetailApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class ProductDetailModule {
    @Binds
    abstract fun bindProductDetailRepository(impl: DefaultProductDetailRepository): ProductDetailRepository
}
