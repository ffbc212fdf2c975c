/*
 * The four requests the support menu sends to its view model: a load, two navigations and a
 * support call.
 */
package co.brivedex.imis.feature.support.presentation

/** UI events of the support menu. */
sealed interface SupportUiEvent {
    /** Reads the support phone from the cached config. */
    data object Load : SupportUiEvent
    data object NavigateToFaqs : SupportUiEvent
    data object NavigateToChat : SupportUiEvent
    data object CallSupport : SupportUiEvent
}
