/*
 * Pairs a question's id with the text given as its answer.
 */
package co.brivedex.imis.feature.survey.domain.model

data class SurveyAnswer(val questionId: Int, val answer: String)
