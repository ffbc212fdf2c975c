/*
 * One-off chat screen actions: scroll the list to the bottom, animated by default, or show an
 * error message.
 */
package co.brivedex.imis.feature.support.presentation

sealed interface ChatUiEffect {
    data class ScrollToBottom(val animated: Boolean = true) : ChatUiEffect
    data class ShowError(val message: String) : ChatUiEffect
}
