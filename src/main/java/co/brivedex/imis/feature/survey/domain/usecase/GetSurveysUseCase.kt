/*
 * Fetches the survey list by delegating straight to SurveyRepository.getSurveys, adding no caching
 * or mapping.
 */
package co.brivedex.imis.feature.survey.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.survey.domain.model.SurveyCategory
import co.brivedex.imis.feature.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetSurveysUseCase @Inject constructor(private val repository: SurveyRepository) {
    suspend operator fun invoke(): AppResult<List<SurveyCategory>> = repository.getSurveys()
}
