/*
 * Decides, from a product's optional price override, whether it can be bought or preordered and
 * where a tap on it leads. Every public check goes through hasType, which accepts null, so callers
 * pass a missing override straight in and get the behaviour without an override. The type names
 * are fixed lowercase constants, compared without regard to case after trimming, so " Call "
 * counts as call.
 */
package co.brivedex.imis.core.model.product

/**
 * Replaces the normal price behaviour of a product. [type] says how (matched without regard to
 * case or surrounding blanks):
 * - "call": call to contact. [content] is the button text; no purchase; a tap opens contact us.
 * - "preorder": the product can be preordered. Purchase and navigation behave as without an
 *   override.
 * - "link": sold elsewhere. No purchase; a tap opens [url] (the product itself when [url] is blank).
 * - "label": [content] is shown instead of the price; no purchase; a tap opens the product.
 * Any other type behaves as no override.
 *
 * Without an override, a product can be bought when its final price is above 0, and a tap opens
 * the product.
 */
data class PriceOverride(
    val type: String = "",
    val content: String? = null,
    val url: String? = null,
)

private const val TYPE_CALL = "call"
private const val TYPE_PREORDER = "preorder"
private const val TYPE_LINK = "link"
private const val TYPE_LABEL = "label"

/**
 * A null receiver gives false for every type, so each check falls through to its default branch.
 */
private fun PriceOverride?.hasType(type: String): Boolean =
    this != null && this.type.trim().equals(type, ignoreCase = true)

/** Whether a product with this override and [finalPrice] can be added to the cart. */
fun PriceOverride?.allowsPurchase(finalPrice: Long): Boolean = when {
    // These types block purchase even when the price is positive. Preorder and unknown types fall
    // through to the price check, so a finalPrice of 0 still blocks purchase.
    hasType(TYPE_CALL) || hasType(TYPE_LINK) || hasType(TYPE_LABEL) -> false
    else -> finalPrice > 0L
}

/** Whether the product can be added to the preorder list. */
fun PriceOverride?.isPreorderAvailable(): Boolean = hasType(TYPE_PREORDER)

/**
 * Plain-call form of the extension above; both forms are called. The JVM name differs because both
 * would otherwise compile to the same static method.
 */
@JvmName("isPreorderAvailableFor")
fun isPreorderAvailable(priceOverride: PriceOverride?): Boolean = priceOverride.isPreorderAvailable()

/** Whether the product is sold by contact, with a contact button in place of buying. */
fun isCallToContact(priceOverride: PriceOverride?): Boolean = priceOverride.hasType(TYPE_CALL)

/** Where a tap on a product with this override leads. */
fun PriceOverride?.navAction(): PriceOverrideNavAction {
    // A missing or blank URL becomes null, so a link override with url "  " opens the product
    // instead.
    val externalUrl = this?.url?.takeIf { it.isNotBlank() }
    return when {
        // Call is checked first. A label override reaches the else branch and opens the product.
        hasType(TYPE_CALL) -> PriceOverrideNavAction.OpenContactUs
        hasType(TYPE_LINK) && externalUrl != null -> PriceOverrideNavAction.OpenExternalUrl(externalUrl)
        else -> PriceOverrideNavAction.OpenProduct
    }
}
