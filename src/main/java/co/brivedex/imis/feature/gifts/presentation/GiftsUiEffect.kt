/*
 * One-off messages the gifts screen model sends for the screen to show.
 */
package co.brivedex.imis.feature.gifts.presentation

sealed interface GiftsUiEffect {
    data class ShowMessage(val message: String) : GiftsUiEffect
}
