/*
 * The survey data contract the use cases call. Every result is an AppResult, so failures come back
 * as values.
 */
package co.brivedex.imis.feature.survey.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.survey.domain.model.SurveyAnswer
import co.brivedex.imis.feature.survey.domain.model.SurveyCategory
import co.brivedex.imis.feature.survey.domain.model.SurveyQuestion

interface SurveyRepository {
    suspend fun getSurveys(): AppResult<List<SurveyCategory>>

    suspend fun getQuestions(surveyId: Int): AppResult<List<SurveyQuestion>>

    /**
     * Success carries only Unit.
     */
    suspend fun submitAnswers(surveyId: Int, answers: List<SurveyAnswer>): AppResult<Unit>
}
