/*
 * Adds the wallet feature to the singleton Hilt graph. It builds WalletApi from the shared
 * Retrofit, supplies the named deep-link scheme string, and binds DefaultWalletRepository as
 * WalletRepository.
 */
package co.brivedex.imis.feature.wallet.data.di

import co.brivedex.imis.feature.wallet.data.remote.WalletApi
import co.brivedex.imis.feature.wallet.data.repository.DefaultWalletRepository
import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object WalletNetworkModule {
    /**
     * One shared instance for the whole app.
     */
    @Provides
    @Singleton
    fun provideWalletApi(retrofit: Retrofit): WalletApi = retrofit.create(WalletApi::class.java)

    /** The scheme of the app's own links that a bank gateway returns to (`imis://wallet-result`). */
    @Provides
    @Named("deepLinkScheme")
    fun provideDeepLinkScheme(): String = "imis"
}

@Module
@InstallIn(SingletonComponent::class)
abstract class WalletModule {
    /**
     * Every injection of WalletRepository receives DefaultWalletRepository.
     */
    @Binds
    abstract fun bindWalletRepository(impl: DefaultWalletRepository): WalletRepository
}
