package co.brivedex.imis.core.model.product

/**
 * A quantity tier: buying from [from] to [to] units gives [discountPercent] off. The values are
 * kept as the server sends them, so the screen shows non-numeric values unchanged.
 */
data class VolumetricDiscountThreshold(
    val from: String = "",
    val to: String = "",
    val discountPercent: String = "",
)
