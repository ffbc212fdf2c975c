/*
 * Turns a product detail DTO into the domain Product, deriving base, final and discount amounts
 * from an optional full-price block with fallbacks to a flat price and then zero. The three
 * private resolvers serve both the product-level and the variety-level mapping, so both follow the
 * same precedence. Varieties also treat non-positive amounts as missing. Variety groups are
 * flattened so that each detail becomes one ProductVariety carrying its group's attribute name.
 */
package co.brivedex.imis.feature.catalog.data.mapper

import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.model.product.ProductVariety
import co.brivedex.imis.core.network.dto.toDomain
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductDetailDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductFullPriceDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogVarietyDetailDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogVarietyGroupDto

/**
 * Maps the rich detail DTO into the shared domain `Product`.
 *
 * Pricing resolution covers all backend naming variants so the compose adapter
 * always gets human-meaningful base/final/discount values:
 *  - base: `fullPrice.salePrice`, then `fullPrice.basePrice`, then `fullPrice.price`, then `product.price`
 *  - final: `fullPrice.salePriceWithTaxAndDiscount`, then `fullPrice.salePrice`, then `fullPrice.price`,
 *    then `product.price`
 *  - discount: a positive `fullPrice.discount`, else the positive base/final difference
 *
 * Also builds variety rows from `varietyAttributes[].details[]`.
 */
fun CatalogProductDetailDto.toDomainProduct(): Product {
    val resolvedBase = resolveBasePrice(fullPrice, price)
    val resolvedFinal = resolveFinalPrice(fullPrice, price)
    // The discount must be resolved after base and final because it can fall back to their
    // difference. For example, base 1200 and final 1000 with no positive discount give 200, while
    // a final above the base gives 0.
    val resolvedDiscount = resolveDiscount(fullPrice, resolvedBase, resolvedFinal)

    // When isAvailable is null, availability is inferred from stock, and a missing existingNumber
    // counts as zero, so the product reads as unavailable.
    return Product(
        id = id,
        title = name.orEmpty(),
        imageUrl = cover,
        price = resolvedBase,
        discount = resolvedDiscount,
        discountPercent = fullPrice?.discountPercent ?: 0f,
        finalPrice = resolvedFinal,
        existingNumber = existingNumber ?: 0,
        isAvailable = isAvailable ?: ((existingNumber ?: 0) > 0),
        unit = countUnit?.displayTitle(),
        marketTitle = market?.title,
        varietyAttributes = varietyAttributes?.flatMapVarieties() ?: emptyList(),
        priceOverride = priceOverride.toDomain(),
    )
}

/**
 * Only null falls through the chain. A present salePrice of 0 yields base 0 even if the product's
 * own price is 500.
 */
private fun resolveBasePrice(fullPrice: CatalogProductFullPriceDto?, fallback: Long?): Long =
    fullPrice?.salePrice
        ?: fullPrice?.basePrice
        ?: fullPrice?.price
        ?: fallback
        ?: 0L

private fun resolveFinalPrice(fullPrice: CatalogProductFullPriceDto?, fallback: Long?): Long =
    fullPrice?.salePriceWithTaxAndDiscount
        ?: fullPrice?.salePrice
        ?: fullPrice?.price
        ?: fallback
        ?: 0L

private fun resolveDiscount(fullPrice: CatalogProductFullPriceDto?, basePrice: Long, finalPrice: Long): Long =
    fullPrice?.discount
        ?.takeIf { it > 0L }
        ?: (basePrice - finalPrice).takeIf { it > 0L }
        ?: 0L

private fun List<CatalogVarietyGroupDto>.flatMapVarieties(): List<ProductVariety> {
    // Output keeps group order, then detail order; a group with null details contributes nothing.
    return buildList {
        for (group in this@flatMapVarieties) {
            for (detail in group.details.orEmpty()) {
                add(detail.toDomain(group))
            }
        }
    }
}

private fun CatalogVarietyDetailDto.toDomain(
    group: CatalogVarietyGroupDto,
): ProductVariety {
    val stock = existingNumber ?: 0
    // Prices from the full price block win; non-positive values count as missing.
    val fullBase = resolveBasePrice(fullPrice, null).takeIf { it > 0L }
    // With a null fallback, an empty full-price block resolves to 0, and takeIf turns that into
    // null so the variety's own prices can take over.
    val fullFinal = resolveFinalPrice(fullPrice, null).takeIf { it > 0L }
    val unitPrice = price?.takeIf { it > 0L }
    val unitDiscountedPrice = priceWithDiscount?.takeIf { it > 0L } ?: unitPrice
    val unitBase = fullBase ?: unitPrice ?: 0L
    // Example: no full price, price 900 and priceWithDiscount 0 give base 900 and final 900, with
    // discount 0.
    val unitFinal = fullFinal ?: unitDiscountedPrice ?: 0L
    val unitDiscount = fullPrice?.discount
        ?.takeIf { it > 0L }
        ?: (if (unitBase > unitFinal) unitBase - unitFinal else 0L)

    return ProductVariety(
        attributeId = attributeId ?: group.attributeId ?: 0,
        attributeTitle = group.attributeName.orEmpty(),
        value = value.orEmpty(),
        price = unitBase,
        discount = unitDiscount,
        finalPrice = unitFinal,
        existingNumber = stock,
        isAvailable = isAvailable ?: (stock > 0),
        imageUrl = image,
    )
}
