/*
 * Holds the survey screen's state as one immutable value. From that value it derives the question
 * on show, the answer stored for it, whether it is the last page and whether that answer lets the
 * user move on.
 */
package co.brivedex.imis.feature.survey.presentation

import co.brivedex.imis.feature.survey.domain.model.SurveyQuestion
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

data class SurveyUiState(
    val surveyId: Int = 0,
    val questions: ImmutableList<SurveyQuestion> = persistentListOf(),
    val currentPage: Int = 0,
    val answers: ImmutableMap<Int, String> = persistentMapOf(),
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val error: String? = null,
) {
    val currentQuestion: SurveyQuestion? get() = questions.getOrNull(currentPage)
    val totalQuestions: Int get() = questions.size
    /**
     * With an empty question list, size minus one is -1, so any page counts as the last one.
     */
    val isLastQuestion: Boolean get() = currentPage >= questions.size - 1
    val currentAnswer: String get() = answers[currentQuestion?.id] ?: ""
    val isAnswerValid: Boolean get() = when (currentQuestion?.type) {
        "dropdown" -> currentAnswer.isNotBlank()
        "textarea" -> currentAnswer.isNotBlank()
        else -> true
    }
}
