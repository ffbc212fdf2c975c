/*
 * Defines the contract between the cart screen and its view model. CartUiState is the single
 * snapshot the screen draws. CartUiEvent carries each user action back through one onEvent
 * callback. CartUiEffect carries one-shot outcomes, such as a toast or navigation, which the route
 * collects from the effect flow instead of reading from state.
 */
package co.brivedex.imis.feature.cart.presentation

import co.brivedex.imis.core.config.domain.AdditionalInvoiceCost
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.model.CartItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** [cartDetails] is the server-validated invoice preview of [cartItems], null until loaded. */
data class CartUiState(
    val additionalInvoiceCost: AdditionalInvoiceCost = AdditionalInvoiceCost(),
    val cartItems: ImmutableList<CartItem> = persistentListOf(),
    val itemCount: Int = 0,
    val isLoading: Boolean = true,
    val cartDetails: CartDetails? = null,
    val isLoadingDetails: Boolean = false,
    val isValidating: Boolean = false,
    val errorMessage: String? = null,
    val showNoteModal: Boolean = false,
    val noteInputDraft: String = "",
    val userNote: String = "",
)

/**
 * The screen chooses between Decrement and Remove from the line's current count, so Decrement is
 * sent only for lines above one. NoteInputChanged is sent on every keystroke of the note field.
 */
sealed interface CartUiEvent {
    data class Increment(val item: CartItem) : CartUiEvent
    data class Decrement(val item: CartItem) : CartUiEvent
    data class Remove(val item: CartItem) : CartUiEvent
    data object Clear : CartUiEvent
    data object ValidateAndCheckout : CartUiEvent
    data object DismissError : CartUiEvent
    data object ShowNoteModal : CartUiEvent
    data object DismissNoteModal : CartUiEvent
    data class NoteInputChanged(val value: String) : CartUiEvent
    data object SaveNote : CartUiEvent
}

/**
 * These are acted on as they arrive and are not kept in CartUiState, so a recomposition never
 * replays a toast or a navigation.
 */
sealed interface CartUiEffect {
    data class ShowError(val message: String) : CartUiEffect
    data object OfflineCheckoutBlocked : CartUiEffect
    /**
     * payable is handed to onOpenCheckout together with the note, in the same whole units that
     * formatPrice prints.
     */
    data class NavigateToCheckout(val note: String, val payable: Long) : CartUiEffect
}
