package co.brivedex.imis.feature.markets.domain.model

import co.brivedex.imis.core.model.product.PriceOverride

/** A market group (what markets sell); a group with [children] opens into them. */
data class MarketGroup(
    val id: Int,
    val title: String,
    val children: List<MarketGroup> = emptyList(),
)

/** A market as the map and its carousel show it; markets without a position get no marker. */
data class MarketMapItem(
    val id: Int,
    val title: String,
    val address: String?,
    val imageUrl: String?,
    val logoUrl: String?,
    val rating: Float?,
    val lat: Double?,
    val lng: Double?,
    val isFavorite: Boolean,
)

/** A product on a market's page. */
data class MarketProduct(
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val price: Long,
    val finalPrice: Long,
    val discountPercent: Float,
    val shopTitle: String?,
    val boxPrice: Long,
    val existingNumber: Int,
    val isBookmarked: Boolean,
    val priceOverride: PriceOverride?,
)

/** A comment on a market; [userName] is blank for an anonymous one. */
data class MarketComment(
    val id: Int,
    val score: Int,
    val title: String,
    val comment: String,
    val userName: String,
    val createdAt: String?,
)
