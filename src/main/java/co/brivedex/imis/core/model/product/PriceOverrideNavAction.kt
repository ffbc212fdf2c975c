package co.brivedex.imis.core.model.product

/** Where a tap on a product card leads, as decided by its price override. */
sealed interface PriceOverrideNavAction {
    /** The product is sold by contact: open the contact-us screen. */
    data object OpenContactUs : PriceOverrideNavAction

    /** The normal product detail screen. */
    data object OpenProduct : PriceOverrideNavAction

    /** The product is sold elsewhere: open [url] outside the app. */
    data class OpenExternalUrl(val url: String) : PriceOverrideNavAction
}
