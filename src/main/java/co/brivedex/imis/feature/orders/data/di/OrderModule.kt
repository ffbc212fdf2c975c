/*
 * Puts the orders data layer into the app-wide Hilt graph. One OrderApi is made from the shared
 * Retrofit instance and reused for the whole app. Any request for an OrderRepository gets
 * DefaultOrderRepository.
 */
package co.brivedex.imis.feature.orders.data.di

import co.brivedex.imis.feature.orders.data.remote.OrderApi
import co.brivedex.imis.feature.orders.data.repository.DefaultOrderRepository
import co.brivedex.imis.feature.orders.domain.repository.OrderRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object OrderNetworkModule {
    @Provides
    @Singleton
    fun provideOrderApi(retrofit: Retrofit): OrderApi = retrofit.create(OrderApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class OrderModule {
    @Binds
    abstract fun bindOrderRepository(impl: DefaultOrderRepository): OrderRepository
}
