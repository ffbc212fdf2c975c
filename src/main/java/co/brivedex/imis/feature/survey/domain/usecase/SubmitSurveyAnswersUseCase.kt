/*
 * Sends a survey's answers by delegating to SurveyRepository.submitAnswers.
 */
package co.brivedex.imis.feature.survey.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.survey.domain.model.SurveyAnswer
import co.brivedex.imis.feature.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class SubmitSurveyAnswersUseCase @Inject constructor(private val repository: SurveyRepository) {
    /**
     * The id and the answer list are passed through untouched.
     */
    suspend operator fun invoke(surveyId: Int, answers: List<SurveyAnswer>): AppResult<Unit> =
        repository.submitAnswers(surveyId, answers)
}
