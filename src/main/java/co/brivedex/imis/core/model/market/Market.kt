package co.brivedex.imis.core.model.market

/**
 * A market (shop). [imageUrl] is its cover and [logoUrl] its logo; either may be missing.
 * [rating] is null when the market has none.
 */
data class Market(
    val id: Int = 0,
    val title: String = "",
    val imageUrl: String? = null,
    val logoUrl: String? = null,
    val address: String? = null,
    val rating: Float? = null,
    val isOpen: Boolean = true,
    val isFavorite: Boolean = false,
)
