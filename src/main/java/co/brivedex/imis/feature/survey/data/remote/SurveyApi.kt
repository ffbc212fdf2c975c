package co.brivedex.imis.feature.survey.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.survey.domain.model.SurveyCategory
import co.brivedex.imis.feature.survey.domain.model.SurveyQuestion
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Results stay inside Retrofit's Response, so the repository's SafeApiCaller gets the HTTP status
 * as well as the envelope.
 */
interface SurveyApi {
    @GET("surveys")
    suspend fun getSurveys(): Response<ApiEnvelope<List<SurveyDto>>>

    @GET("surveys/{surveyId}/questions")
    suspend fun getQuestions(@Path("surveyId") surveyId: Int): Response<ApiEnvelope<List<SurveyQuestionDto>>>

    @POST("surveys/{surveyId}/answers")
    suspend fun submitAnswers(
        @Path("surveyId") surveyId: Int,
        @Body body: SurveyAnswersRequestDto,
    ): Response<ApiEnvelope<Unit>>
}

@Serializable
data class SurveyDto(val id: Int, val title: String? = null, val description: String? = null) {
    /**
     * A missing title becomes an empty string, while description stays null.
     */
    fun toDomain() = SurveyCategory(id, title.orEmpty(), description)
}

@Serializable
data class SurveyQuestionDto(
    val id: Int,
    val title: String? = null,
    val type: String? = null,
    val options: List<String>? = null,
) {
    /**
     * Absent options become an empty list, and type is kept as sent, null included.
     */
    fun toDomain() = SurveyQuestion(id, title.orEmpty(), type, options.orEmpty())
}

@Serializable
data class SurveyAnswersRequestDto(val answers: List<SurveyAnswerDto>)

/**
 * questionId is sent under the key question_id, and both fields are required.
 */
@Serializable
data class SurveyAnswerDto(@SerialName("question_id") val questionId: Int, val answer: String)
