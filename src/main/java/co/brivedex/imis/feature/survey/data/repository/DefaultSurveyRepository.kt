/*
 * Implements SurveyRepository over SurveyApi. Each call runs inside SafeApiCaller, and the
 * AppResult it returns is either mapped from DTOs to domain models or passed on as a failure.
 */
package co.brivedex.imis.feature.survey.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.survey.data.remote.SurveyAnswerDto
import co.brivedex.imis.feature.survey.data.remote.SurveyAnswersRequestDto
import co.brivedex.imis.feature.survey.data.remote.SurveyApi
import co.brivedex.imis.feature.survey.domain.model.SurveyAnswer
import co.brivedex.imis.feature.survey.domain.model.SurveyCategory
import co.brivedex.imis.feature.survey.domain.model.SurveyQuestion
import co.brivedex.imis.feature.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class DefaultSurveyRepository @Inject constructor(
    private val api: SurveyApi,
    private val safeApiCaller: SafeApiCaller,
) : SurveyRepository {

    override suspend fun getSurveys(): AppResult<List<SurveyCategory>> =
        when (val r = safeApiCaller.envelope { api.getSurveys() }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * Takes the same path as getSurveys, but for one survey's questions.
     */
    override suspend fun getQuestions(surveyId: Int): AppResult<List<SurveyQuestion>> =
        when (val r = safeApiCaller.envelope { api.getQuestions(surveyId) }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * Answers are copied into DTOs in the given order; an empty list still sends a request, with
     * an empty answers array.
     */
    override suspend fun submitAnswers(surveyId: Int, answers: List<SurveyAnswer>): AppResult<Unit> =
        safeApiCaller.unitEnvelope {
            api.submitAnswers(surveyId, SurveyAnswersRequestDto(answers.map { SurveyAnswerDto(it.questionId, it.answer) }))
        }
}
