/*
 * Fetches one survey's questions by delegating straight to SurveyRepository, with no extra logic;
 * the id is passed through unchanged.
 */
package co.brivedex.imis.feature.survey.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.survey.domain.model.SurveyQuestion
import co.brivedex.imis.feature.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetSurveyQuestionsUseCase @Inject constructor(private val repository: SurveyRepository) {
    suspend operator fun invoke(surveyId: Int): AppResult<List<SurveyQuestion>> = repository.getQuestions(surveyId)
}
