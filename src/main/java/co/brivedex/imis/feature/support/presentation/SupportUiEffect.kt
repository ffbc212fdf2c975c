package co.brivedex.imis.feature.support.presentation

/**
 * One-shot side-effects of the support screen.
 */
sealed interface SupportUiEffect {
    /** Opens the Chat screen. */
    data object OpenChat : SupportUiEffect

    /** Opens the FAQs screen. */
    data object OpenFaqs : SupportUiEffect

    /** Dials the given phone number. */
    data class DialPhone(val phone: String) : SupportUiEffect
}
