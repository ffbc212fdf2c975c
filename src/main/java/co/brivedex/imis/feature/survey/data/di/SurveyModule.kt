/*
 * Adds the survey feature to the singleton Hilt graph: it builds SurveyApi from the shared
 * Retrofit and binds DefaultSurveyRepository as SurveyRepository.
 */
package co.brivedex.imis.feature.survey.data.di

import co.brivedex.imis.feature.survey.data.remote.SurveyApi
import co.brivedex.imis.feature.survey.data.repository.DefaultSurveyRepository
import co.brivedex.imis.feature.survey.domain.repository.SurveyRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object SurveyNetworkModule {
    /**
     * One instance for the whole app, created from whatever Retrofit the graph supplies.
     */
    @Provides
    @Singleton
    fun provideSurveyApi(retrofit: Retrofit): SurveyApi = retrofit.create(SurveyApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class SurveyModule {
    /**
     * Every injection of SurveyRepository receives DefaultSurveyRepository.
     */
    @Binds
    abstract fun bindSurveyRepository(impl: DefaultSurveyRepository): SurveyRepository
}
