/*
 * Sealed, so a when over Label and Numeric is exhaustive without an else branch.
 */
package co.brivedex.imis.core.model.product

/** What a price slot shows: a text in place of the price, or the two prices. */
sealed interface ResolvedPriceDisplay {
    data class Label(val text: String) : ResolvedPriceDisplay

    data class Numeric(val price: Long, val finalPrice: Long) : ResolvedPriceDisplay
}
