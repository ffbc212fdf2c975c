package co.brivedex.imis.feature.support.presentation

/** One-shot effects of the contact-us screen. */
sealed interface ContactUsUiEffect {
    data class ShowError(val message: String) : ContactUsUiEffect
    data object SendSuccess : ContactUsUiEffect
}
