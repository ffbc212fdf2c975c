package co.brivedex.imis.feature.support.presentation

/** UI events of the FAQs screen. */
sealed interface FaqsUiEvent {
    /** Trigger loading of the FAQs. */
    data object Load : FaqsUiEvent

    /** Toggle expansion of the FAQ identified by [id]. */
    data class ToggleFaq(val id: Int) : FaqsUiEvent

    /** Dismiss any visible error. */
    data object DismissError : FaqsUiEvent
}
