package co.brivedex.imis.feature.support.presentation

/** UI state carrying the support contact phone. */
data class SupportUiState(
    val supportPhone: String? = null,
)
