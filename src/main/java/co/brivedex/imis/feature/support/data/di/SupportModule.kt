package co.brivedex.imis.feature.support.data.di

import co.brivedex.imis.feature.support.data.repository.DefaultSupportRepository
import co.brivedex.imis.feature.support.domain.repository.SupportRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class SupportModule {

    /**
     * This method has no body. Its signature pairs SupportRepository with the
     * DefaultSupportRepository implementation.
     */
    @Binds
    abstract fun bindSupportRepository(impl: DefaultSupportRepository): SupportRepository
}
