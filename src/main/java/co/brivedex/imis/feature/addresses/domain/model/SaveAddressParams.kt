package co.brivedex.imis.feature.addresses.domain.model

/** An address to save: a new one when [addressId] is null, else the edit of that one. */
data class SaveAddressParams(
    val addressId: Int?,
    val title: String,
    val receiverName: String,
    val receiverMobile: String,
    val cityId: Int,
    val fullAddress: String,
    val postalCode: String,
    val lat: Double?,
    val lng: Double?,
)

/** A province or a city to pick in the address form. */
data class AddressRegion(val id: Int, val name: String)
