/*
 * Every Market field has a default, so a market carrying only an id and title and a fully loaded
 * detail share one type.
 */
package co.brivedex.imis.core.model.market

/**
 * A market (shop). [imageUrl] is its cover and [logoUrl] its logo; either may be missing.
 * [rating] is null when the market has none. The detail adds where it is, its phone, open hours,
 * its HTML page ([description]) and the categories it sells in.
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
    val lat: Double? = null,
    val lng: Double? = null,
    val phone: String? = null,
    val workHours: String? = null,
    val description: String? = null,
    val categories: List<MarketCategory> = emptyList(),
)

/**
 * One category the market sells in; unlike Market, both fields must be given.
 */
data class MarketCategory(val id: Int, val title: String)
