package co.brivedex.imis.feature.checkout.domain.model

/** A way of sending the order, from the config; free for carts of at least [freeFrom] when set. */
data class SendingMethod(
    val id: Int,
    val title: String,
    val description: String?,
    val price: Long,
    val freeFrom: Long?,
    val deliveryIntervals: List<DeliveryInterval>,
)
