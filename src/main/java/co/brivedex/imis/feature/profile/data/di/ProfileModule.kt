/*
 * Hilt wiring for the profile feature. Requests for a ProfileRepository receive
 * DefaultProfileRepository through @Binds. The companion's @Provides builds the ProfileApi from
 * the shared Retrofit instance.
 */
package co.brivedex.imis.feature.profile.data.di

import co.brivedex.imis.feature.profile.data.remote.ProfileApi
import co.brivedex.imis.feature.profile.data.repository.DefaultProfileRepository
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class ProfileModule {

    @Binds
    abstract fun bindProfileRepository(impl: DefaultProfileRepository): ProfileRepository

    companion object {
        @Provides
        @Singleton
        fun provideProfileApi(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)
    }
}
