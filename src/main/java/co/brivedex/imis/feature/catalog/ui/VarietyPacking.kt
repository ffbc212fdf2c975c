/*
 * Packs a variety's attribute id and its list position into one Int and reads them back, so the
 * variant sheet and the cart counts can name a variety by a single key. Unpacking checks both
 * halves, so a stale id whose position now holds another attribute's variety finds nothing. Sheet
 * lines are built in list order, so their ids unpack to the same varieties.
 */
package co.brivedex.imis.feature.catalog.ui

import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.model.product.ProductVariety
import co.brivedex.imis.core.ui.component.VariantSheetLine

/**
 * A variety is named in the variant sheet and the cart counts by one packed id: its attribute id
 * in the upper 16 bits and its position in the product's list below, e.g. attribute 3 at
 * position 5 is 0x00030005.
 */
fun packedVarietyId(attributeId: Int, position: Int): Int = (attributeId shl 16) or (position and 0xFFFF)

/** Null when the position is out of range or holds a variety of another attribute. */
fun List<ProductVariety>.findByPackedId(packedId: Int): ProductVariety? =
    getOrNull(packedId and 0xFFFF)?.takeIf { it.attributeId == packedId ushr 16 }

/**
 * Both functions compile to static methods with the same JVM signature in one file class, so this
 * one takes another JVM name to avoid the clash.
 */
@JvmName("findVarietyByPackedId")
fun findByPackedId(varieties: List<ProductVariety>, packedId: Int): ProductVariety? = varieties.findByPackedId(packedId)

/** One sheet line per variety, keyed by its packed id. */
fun Product.toVariantSheetLines(): List<VariantSheetLine> = varietyAttributes.mapIndexed { index, variety ->
    VariantSheetLine(
        id = packedVarietyId(variety.attributeId, index),
        title = "${variety.attributeTitle}: ${variety.value}",
        imageUrl = variety.imageUrl ?: imageUrl,
        price = variety.price,
        finalPrice = variety.finalPrice,
        existingNumber = variety.existingNumber,
    )
}
