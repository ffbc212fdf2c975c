/*
 * Registers the payment data layer with Hilt in the singleton component. One module creates
 * PaymentApi once from the app's shared Retrofit, and the other binds DefaultPaymentRepository as
 * the PaymentRepository that callers inject.
 */
package co.brivedex.imis.feature.payment.data.di

import co.brivedex.imis.feature.payment.data.remote.PaymentApi
import co.brivedex.imis.feature.payment.data.repository.DefaultPaymentRepository
import co.brivedex.imis.feature.payment.domain.repository.PaymentRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object PaymentNetworkModule {

    @Provides
    @Singleton
    fun providePaymentApi(retrofit: Retrofit): PaymentApi = retrofit.create(PaymentApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class PaymentModule {

    /**
     * Binds needs an abstract module, so it cannot share the object that holds the Provides
     * method.
     */
    @Binds
    abstract fun bindPaymentRepository(impl: DefaultPaymentRepository): PaymentRepository
}
