/*
 * One-off events for the comments screen; the only kind carries an error message to show.
 */
package co.brivedex.imis.feature.productdetail.presentation

sealed interface ProductCommentsUiEffect {
  data class ShowError(val message: String) : ProductCommentsUiEffect
}
