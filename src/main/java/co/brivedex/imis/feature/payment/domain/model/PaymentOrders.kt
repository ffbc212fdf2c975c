package co.brivedex.imis.feature.payment.domain.model

/** The orders saved from the cart (one per market). */
data class SavedOrders(val orderIds: List<Int>)

/** A pay request's answer: the gateway to open, or none when the orders are placed already. */
data class PayOrderResult(val bankUrl: String?, val message: String?)
