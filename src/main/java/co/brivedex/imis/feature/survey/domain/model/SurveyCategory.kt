package co.brivedex.imis.feature.survey.domain.model

/** A survey as the list shows it. */
data class SurveyCategory(
    val id: Int,
    val title: String,
    val description: String?,
)
