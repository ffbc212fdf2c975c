/*
 * Screen snapshot for order detail: the loaded order (null until fetched), the configured invoice
 * cost, a loading flag and error text.
 */
package co.brivedex.imis.feature.orders.presentation

import co.brivedex.imis.core.config.domain.AdditionalInvoiceCost
import co.brivedex.imis.feature.orders.domain.model.Order

data class OrderDetailUiState(
    val order: Order? = null,
    val additionalInvoiceCost: AdditionalInvoiceCost = AdditionalInvoiceCost(),
    val isLoading: Boolean = false,
    val error: String? = null
)
