/*
 * Turns nullable wire orders into domain orders. A missing id becomes 0 and a missing item list
 * becomes an empty list, and each item goes through the private item mapper below. Text fields
 * stay null when absent, so screens must supply their own fallbacks.
 */
package co.brivedex.imis.feature.orders.data.mapper

import co.brivedex.imis.feature.orders.data.remote.dto.OrderDto
import co.brivedex.imis.feature.orders.data.remote.dto.OrderItemDto
import co.brivedex.imis.feature.orders.domain.model.Order
import co.brivedex.imis.feature.orders.domain.model.OrderItem

/** Missing amounts read as 0. */
fun OrderDto.toDomain(): Order = Order(
    id = id ?: 0,
    code = code,
    status = status,
    statusLabel = statusLabel,
    orderStatusId = orderStatusId,
    addressSummary = address,
    createdAt = createdAt,
    paymentMethod = paymentMethod,
    sendingMethodTitle = sendingMethodTitle,
    trackingCode = trackingCode,
    userDescription = userDescription,
    items = items.orEmpty().map { it.toDomain() },
    loadingCost = loadingCost ?: 0L,
    deliveryCost = deliveryCost ?: 0L,
    totalDiscount = totalDiscount ?: 0L,
    tax = tax ?: 0L,
    payable = payable ?: 0L,
)

/**
 * A missing count or final price becomes 0, so such a line shows a zero line total on the detail
 * screen.
 */
private fun OrderItemDto.toDomain() = OrderItem(
    title = title,
    productId = productId,
    varietyAttributeValue = varietyAttributeValue,
    count = count ?: 0,
    finalPrice = finalPrice ?: 0L,
    unit = unit,
)
