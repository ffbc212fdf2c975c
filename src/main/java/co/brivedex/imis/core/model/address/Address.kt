package co.brivedex.imis.core.model.address

/**
 * A saved delivery address. Province and city are stored as names; the map point is null when the
 * address was saved without one.
 */
data class Address(
    val id: Int = 0,
    val title: String = "",
    val receiverName: String = "",
    val receiverMobile: String = "",
    val fullAddress: String = "",
    val postalCode: String? = null,
    val province: String = "",
    val city: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
)
