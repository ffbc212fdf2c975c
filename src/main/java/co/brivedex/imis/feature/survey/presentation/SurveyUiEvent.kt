package co.brivedex.imis.feature.survey.presentation

/**
 * Exhaustive `when(event)` ensures all survey interactions are handled.
 */
sealed interface SurveyUiEvent {

    /** Load survey questions for [surveyId]. */
    data class Load(val surveyId: Int) : SurveyUiEvent

    /** User selected an option or typed text for the current question. */
    data class AnswerSelected(val questionId: Int, val answer: String) : SurveyUiEvent

    /** Advance to the next question, if there is one. */
    data object Next : SurveyUiEvent

    /** Submit all collected answers. */
    data object Submit : SurveyUiEvent

    /** Dismiss the current error. */
    data object DismissError : SurveyUiEvent
}
