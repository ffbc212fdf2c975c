/*
 * Defines the checkout screen's contract: one immutable state, the events the screen sends and the
 * one-shot effects it receives. Values such as whether continuing is allowed and the delivery
 * label are computed from the state on each read rather than stored, so they cannot drift from the
 * selections. Immutable lists keep the state stable for Compose.
 */
package co.brivedex.imis.feature.checkout.presentation

import co.brivedex.imis.core.model.address.Address
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.checkout.domain.model.DeliveryInterval
import co.brivedex.imis.feature.checkout.domain.model.DeliveryTimeSlot
import co.brivedex.imis.feature.checkout.domain.model.SendingMethod
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The defaults describe an empty screen with nothing chosen, no picker open, no note and a payable
 * of zero.
 */
data class CheckoutUiState(
    val cartItems: ImmutableList<CartItem> = persistentListOf(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val addresses: ImmutableList<Address> = persistentListOf(),
    val selectedAddressId: Int? = null,
    val sendingMethods: ImmutableList<SendingMethod> = persistentListOf(),
    val selectedMethodId: Int? = null,
    val deliveryIntervals: ImmutableList<DeliveryInterval> = persistentListOf(),
    val selectedInterval: DeliveryInterval? = null,
    val selectedTimeSlot: DeliveryTimeSlot? = null,
    val isAddressPickerVisible: Boolean = false,
    val isMethodPickerVisible: Boolean = false,
    val isDeliveryPickerVisible: Boolean = false,
    val userNote: String = "",
    val payable: Long = 0L,
    val isContinuing: Boolean = false,
) {
    /** An address and a method are needed, and a slot when the config offers delivery days. */
    val isContinueEnabled: Boolean
        get() = !isLoading && selectedAddressId != null && selectedMethodId != null &&
            (deliveryIntervals.isEmpty() || selectedTimeSlot != null)

    /** The chosen day and slot as the order carries it, e.g. "1405-10-01 09:00-12:00"; null without a slot. */
    val deliveryTimeLabel: String?
        get() {
            // There is no label without a slot, even when a day has been picked.
            val slot = selectedTimeSlot ?: return null
            // A blank date falls back to the day name. With no interval chosen, day is null and
            // drops out of the join.
            val day = selectedInterval?.let { it.date.ifBlank { it.day } }
            // For example, with no interval chosen and a slot from 09:00 to 12:00, the label is
            // just "09:00-12:00".
            return listOfNotNull(day, "${slot.timeFrom}-${slot.timeTo}").joinToString(" ")
        }
}

/**
 * Everything the checkout screen reports, from the first load and picker visibility to the final
 * Continue.
 */
sealed interface CheckoutUiEvent {
    data object LoadData : CheckoutUiEvent
    data class SeedPayable(val payable: Long) : CheckoutUiEvent
    data class SelectAddress(val addressId: Int) : CheckoutUiEvent
    data object ShowAddressPicker : CheckoutUiEvent
    data object DismissAddressPicker : CheckoutUiEvent
    data class SelectSendingMethod(val methodId: Int) : CheckoutUiEvent
    data class NoteChanged(val value: String) : CheckoutUiEvent
    data object ShowDeliveryPicker : CheckoutUiEvent
    data object DismissDeliveryPicker : CheckoutUiEvent
    data object ShowMethodPicker : CheckoutUiEvent
    data object DismissMethodPicker : CheckoutUiEvent
    data class DeliveryDaySelected(val interval: DeliveryInterval) : CheckoutUiEvent
    data class TimeSlotSelected(val slot: DeliveryTimeSlot) : CheckoutUiEvent
    data object Continue : CheckoutUiEvent
    data object DismissError : CheckoutUiEvent
}

sealed interface CheckoutUiEffect {
    /**
     * deliveryTime and note are nullable, so the payment step can be reached with neither.
     */
    data class NavigateToPayment(val addressId: Int, val methodId: Int, val deliveryTime: String?, val note: String?) : CheckoutUiEffect
    data class ShowError(val message: String) : CheckoutUiEffect
}
