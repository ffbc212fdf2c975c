package co.brivedex.imis.feature.catalog.data.paging

import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.catalog.data.mapper.toDomainProduct
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductDetailDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductListItemDto

/**
 * A listed product goes through the same price and variety rules as the detail mapper, plus the
 * list-only fields.
 */
fun ProductListItemDto.toDomain(): Product =
    CatalogProductDetailDto(
        id = id,
        name = name,
        cover = cover,
        fullPrice = fullPrice,
        existingNumber = existingNumber,
        countUnit = countUnit,
        market = market,
        varietyAttributes = varietyAttributes,
        priceOverride = priceOverride,
    ).toDomainProduct().copy(
        briefDescription = briefDescription,
        boxPrice = boxPrice ?: 0L,
        countInBox = countInBox,
        boxUnit = boxUnit,
        marketId = market?.id,
        brandTitle = brandTitle,
        isBookmarked = isBookmarked ?: productIsBookmarked ?: false,
    )
