package co.brivedex.imis.feature.support.presentation

/** UI state for a screen showing HTML content. */
data class HtmlContentUiState(
    val html: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
)
