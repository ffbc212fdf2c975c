/*
 * Defines the home feature's domain models and the step that turns a cached section into something
 * the screen can draw. A HomeSection holds a type tag and a raw JSON payload. toRichSection
 * decodes that payload into the matching RichHomeSection variant. Product rows first go through
 * the catalogue's list mapping and are then flattened into HomeProduct and its varieties. Most
 * item fields have defaults, so a payload that omits them still decodes.
 */
package co.brivedex.imis.feature.home.domain.model

import co.brivedex.imis.core.model.product.PriceOverride
import co.brivedex.imis.feature.catalog.data.paging.toDomain
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductListItemDto
import co.brivedex.imis.feature.catalog.ui.packedVarietyId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * One home section as the server sends it and the cache keeps it: its [type] says how [payload]
 * (the section's items as JSON) is read by [toRichSection]; sections show in [order].
 */
data class HomeSection(
    val id: Int,
    val type: String,
    val order: Int,
    val title: String?,
    val categoryId: Int?,
    val payload: String,
)

/** A product of a home row; [varietyAttributes] carry packed variety ids. */
data class HomeProduct(
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val price: Long,
    val finalPrice: Long,
    val discountPercent: Float,
    val existingNumber: Int,
    val shopTitle: String?,
    val boxPrice: Long,
    val priceOverride: PriceOverride?,
    val isBookmarked: Boolean,
    val varietyAttributes: List<HomeProductVariety>,
)

/**
 * One variety of a home product, with its own stock, image and prices. Its id is the packed id
 * built in toHomeProduct.
 */
data class HomeProductVariety(
    val id: Int,
    val value: String,
    val existingNumber: Int,
    val imageUrl: String?,
    val price: Long,
    val finalPrice: Long,
    val discountPercent: Float,
)

/**
 * Every field but id has a default, so a banner without them still decodes. A banner missing its
 * id makes the whole section fail to decode.
 */
@Serializable
data class HomeBanner(
    val id: Int,
    val image: String? = null,
    val title: String = "",
    /** An HTML page the banner opens; else [url] in the browser; else nothing. */
    val html: String? = null,
    val url: String? = null,
)

@Serializable
data class HomeCategory(val id: Int, val title: String = "", val image: String? = null)

/** A shortcut; [type] picks its destination (see HomeViewModel.navigateQuickAccess). */
@Serializable
data class HomeQuickItem(val type: String? = null, val title: String = "", val icon: String? = null)

@Serializable
data class HomeMarket(
    val id: Int,
    val title: String = "",
    val image: String? = null,
    val logo: String? = null,
    val address: String? = null,
    val rating: Float? = null,
)

@Serializable
data class HomeBrand(val id: Int, val title: String = "", val logo: String? = null)

@Serializable
data class HomeBlogPost(val id: Int, val title: String = "", val image: String? = null, val summary: String? = null)

/**
 * requiredCredit is read from required_credit and stays null when absent.
 */
@Serializable
data class HomeGift(
    val id: Int,
    val title: String = "",
    val image: String? = null,
    @SerialName("required_credit") val requiredCredit: Double? = null,
)

/** A home section with its items read, as the screen draws it. */
sealed interface RichHomeSection {
    // Every variant carries its section's id, whatever its type.
    val id: Int

    data class Banners(override val id: Int, val items: List<HomeBanner>) : RichHomeSection
    data class QuickItems(override val id: Int, val items: List<HomeQuickItem>) : RichHomeSection
    data class Categories(override val id: Int, val title: String?, val items: List<HomeCategory>) : RichHomeSection
    // Product rows, like blog rows, keep the section's categoryId, which the other rows drop.
    data class ProductRow(override val id: Int, val title: String?, val categoryId: Int?, val items: List<HomeProduct>) : RichHomeSection
    data class MarketRow(override val id: Int, val title: String?, val items: List<HomeMarket>) : RichHomeSection
    data class BrandRow(override val id: Int, val title: String?, val items: List<HomeBrand>) : RichHomeSection
    data class BlogRow(override val id: Int, val title: String?, val categoryId: Int?, val items: List<HomeBlogPost>) : RichHomeSection
    data class GiftRow(override val id: Int, val title: String?, val items: List<HomeGift>) : RichHomeSection
    // The club section carries no items, and its payload is never decoded.
    data class Club(override val id: Int) : RichHomeSection
}

/** The section read by its type; null for an unknown type, or a payload that cannot be read. */
fun HomeSection.toRichSection(json: Json): RichHomeSection? = runCatching {
    // The decoding runs inside runCatching, so a payload of the wrong shape yields null just as an
    // unknown type does. For example, a markets section stored with payload [] becomes a MarketRow
    // with an empty list.
    when (type) {
        "banners" -> RichHomeSection.Banners(id, json.decodeFromString(payload))
        "quick_items" -> RichHomeSection.QuickItems(id, json.decodeFromString(payload))
        "categories" -> RichHomeSection.Categories(id, title, json.decodeFromString(payload))
        "products" -> RichHomeSection.ProductRow(
            id, title, categoryId, json.decodeFromString<List<ProductListItemDto>>(payload).map { it.toHomeProduct() },
        )
        "markets" -> RichHomeSection.MarketRow(id, title, json.decodeFromString(payload))
        "brands" -> RichHomeSection.BrandRow(id, title, json.decodeFromString(payload))
        "blog" -> RichHomeSection.BlogRow(id, title, categoryId, json.decodeFromString(payload))
        "gifts" -> RichHomeSection.GiftRow(id, title, json.decodeFromString(payload))
        "club" -> RichHomeSection.Club(id)
        else -> null
    }
}.getOrNull()

/** Through the catalogue's list mapping, so prices and varieties follow the same rules. */
private fun ProductListItemDto.toHomeProduct(): HomeProduct {
    // The fields are copied one to one, except marketTitle, which becomes shopTitle.
    val product = toDomain()
    // Each variety's id is packed by packedVarietyId from its attribute id and its index in the
    // list. Its discount percent is computed from price and discount: price 200 with discount 50
    // gives 25f. A price of 0 or less gives 0f, so no division by zero occurs.
    return HomeProduct(
        id = product.id,
        title = product.title,
        imageUrl = product.imageUrl,
        price = product.price,
        finalPrice = product.finalPrice,
        discountPercent = product.discountPercent,
        existingNumber = product.existingNumber,
        shopTitle = product.marketTitle,
        boxPrice = product.boxPrice,
        priceOverride = product.priceOverride,
        isBookmarked = product.isBookmarked,
        varietyAttributes = product.varietyAttributes.mapIndexed { index, variety ->
            HomeProductVariety(
                id = packedVarietyId(variety.attributeId, index),
                value = variety.value,
                existingNumber = variety.existingNumber,
                imageUrl = variety.imageUrl,
                price = variety.price,
                finalPrice = variety.finalPrice,
                discountPercent = if (variety.price > 0) variety.discount * 100f / variety.price else 0f,
            )
        },
    )
}

/** What the server answers to a club code: its message and the credit it gave. */
data class ClubCodeResult(val message: String?, val awardedCredit: Double?)
