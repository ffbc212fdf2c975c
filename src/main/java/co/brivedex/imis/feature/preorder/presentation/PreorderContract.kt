/*
 * Defines the preorder screen's contract: a state holding only the removal that awaits
 * confirmation, events for taps and the confirm steps, and one-off effects for navigation,
 * messages and reloading.
 */
package co.brivedex.imis.feature.preorder.presentation

import androidx.annotation.StringRes

/** [pendingRemoveProductId] is the product whose removal awaits confirmation; -1 when none. */
data class PreorderUiState(
    val pendingRemoveProductId: Int = -1,
)

/**
 * RequestRemove only marks the product; ConfirmRemove acts on the mark, and DismissRemoveConfirm
 * drops it.
 */
sealed interface PreorderUiEvent {
    data class ProductClicked(val productId: Int) : PreorderUiEvent
    data class RequestRemove(val productId: Int) : PreorderUiEvent
    data object ConfirmRemove : PreorderUiEvent
    data object DismissRemoveConfirm : PreorderUiEvent
}

sealed interface PreorderUiEffect {
    data class NavigateToProduct(val productId: Int) : PreorderUiEffect

    /** [message] may be null or blank; [resId] is shown then. */
    data class ShowMessage(val message: String?, @StringRes val resId: Int) : PreorderUiEffect

    /** The pre-order list changed on the server; the list reloads. */
    data object RefreshProducts : PreorderUiEffect
}
