package co.brivedex.imis.feature.survey.domain.model

/** [type] is "dropdown" (pick one of [options]), "textarea" or another kind of free text. */
data class SurveyQuestion(
    val id: Int,
    val title: String,
    val type: String?,
    val options: List<String>,
)
