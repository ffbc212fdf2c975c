/*
 * User actions the gifts screen reports to its view model through a single entry point.
 */
package co.brivedex.imis.feature.gifts.presentation

sealed interface GiftsUiEvent {
    data class QueryChanged(val value: String) : GiftsUiEvent
    data class GroupSelected(val groupId: Int?) : GiftsUiEvent
    data class GiftClicked(val giftId: String) : GiftsUiEvent
}
