/*
 * Wires the markets data layer into Hilt's singleton graph: one MarketApi is built from the shared
 * Retrofit, and DefaultMarketRepository is served wherever MarketRepository is injected.
 */
package co.brivedex.imis.feature.markets.data.di

import co.brivedex.imis.feature.markets.data.remote.MarketApi
import co.brivedex.imis.feature.markets.data.repository.DefaultMarketRepository
import co.brivedex.imis.feature.markets.domain.repository.MarketRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object MarketNetworkModule {
    @Provides
    @Singleton
    fun provideMarketApi(retrofit: Retrofit): MarketApi = retrofit.create(MarketApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class MarketModule {
    @Binds
    abstract fun bindMarketRepository(impl: DefaultMarketRepository): MarketRepository
}
