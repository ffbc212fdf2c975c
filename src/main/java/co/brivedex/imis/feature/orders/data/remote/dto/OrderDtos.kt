/*
 * Holds the JSON shapes of the orders endpoints for kotlinx.serialization. The list request nests
 * the optional status filter as filters.status.eq. Every response field is nullable with a null
 * default, so absent keys decode without error and the mapper supplies fallbacks later. SerialName
 * maps the snake-case keys.
 */
package co.brivedex.imis.feature.orders.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** [offset] is the 1-based page of [limit] orders; [search] narrows by order code or item title. */
@Serializable
data class OrderListRequestDto(
    val offset: Int,
    val limit: Int,
    val filters: OrderBasicFiltersDto,
    val search: String? = null,
)

/**
 * The paging source leaves status null when no status list is given, which means all statuses.
 */
@Serializable
data class OrderBasicFiltersDto(
    val status: OrderStatusFilterDto? = null,
)

/**
 * eq holds the status ids an order may have. The screen's tabs pass 1 to 3 or 4 to 5.
 */
@Serializable
data class OrderStatusFilterDto(
    val eq: List<Int>,
)

/** A page of orders with the totals over every order that matches the filters. */
@Serializable
data class OrderListResponseDto(
    val orders: List<OrderDto>? = null,
    @SerialName("total_payable_price") val totalPayablePrice: Long? = null,
    @SerialName("total_discount") val totalDiscount: Long? = null,
)

/**
 * Body of the single-order GET. order is null when the key is absent.
 */
@Serializable
data class OrderDetailResponseDto(
    val order: OrderDto? = null,
)

@Serializable
data class OrderDto(
    val id: Int? = null,
    val code: String? = null,
    val status: String? = null,
    @SerialName("status_label") val statusLabel: String? = null,
    @SerialName("order_status_id") val orderStatusId: Int? = null,
    val address: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("payment_method") val paymentMethod: String? = null,
    @SerialName("sending_method_title") val sendingMethodTitle: String? = null,
    @SerialName("tracking_code") val trackingCode: String? = null,
    @SerialName("user_description") val userDescription: String? = null,
    val items: List<OrderItemDto>? = null,
    @SerialName("loading_cost") val loadingCost: Long? = null,
    @SerialName("delivery_cost") val deliveryCost: Long? = null,
    @SerialName("total_discount") val totalDiscount: Long? = null,
    val tax: Long? = null,
    val payable: Long? = null,
)

/**
 * When present, count and finalPrice multiply into the line total shown on the detail screen.
 */
@Serializable
data class OrderItemDto(
    @SerialName("product_id") val productId: Int? = null,
    val title: String? = null,
    @SerialName("variety_attribute_value") val varietyAttributeValue: String? = null,
    val count: Int? = null,
    @SerialName("final_price") val finalPrice: Long? = null,
    val unit: String? = null,
)
