/*
 * One-off outcomes of a survey: an error message to show, or a finished submission.
 */
package co.brivedex.imis.feature.survey.presentation

sealed interface SurveyUiEffect {
    data class ShowError(val message: String) : SurveyUiEffect
    data object SubmitSuccess : SurveyUiEffect
}
