/*
 * Plain value types for delivery days and their slots; equality is structural, so selections
 * compare by content.
 */
package co.brivedex.imis.feature.checkout.domain.model

/** A delivery day from the config and its time slots. */
data class DeliveryInterval(
    val day: String,
    val date: String,
    val dayIndex: Int,
    val times: List<DeliveryTimeSlot>,
)

data class DeliveryTimeSlot(
    val timeFrom: String,
    val timeTo: String,
)
