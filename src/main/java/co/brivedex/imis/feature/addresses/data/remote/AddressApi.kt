/*
 * Describes the address endpoints for Retrofit and the JSON shapes they exchange. Every call
 * returns a Retrofit Response around an ApiEnvelope, so the caller sees the HTTP status as well as
 * the envelope. snake_case JSON names are mapped through @SerialName.
 */
package co.brivedex.imis.feature.addresses.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The signed-in user's addresses; provinces and cities to pick from. */
interface AddressApi {
    @GET("addresses")
    suspend fun getAddresses(): Response<ApiEnvelope<List<AddressDto>>>

    /** Adds an address, or updates the one with `address_id`. */
    @POST("addresses/save")
    suspend fun saveAddress(@Body body: SaveAddressRequestDto): Response<ApiEnvelope<AddressDto>>

    /**
     * The id goes into the path, and the envelope's payload type is Unit.
     */
    @DELETE("addresses/{addressId}")
    suspend fun deleteAddress(@Path("addressId") addressId: Int): Response<ApiEnvelope<Unit>>

    @GET("addresses/provinces")
    suspend fun getProvinces(): Response<ApiEnvelope<List<RegionDto>>>

    /**
     * Cities are fetched per province, so a city list needs a province id first.
     */
    @GET("addresses/provinces/{provinceId}/cities")
    suspend fun getCities(@Path("provinceId") provinceId: Int): Response<ApiEnvelope<List<RegionDto>>>
}

/** Province and city come as names. */
@Serializable
data class AddressDto(
    val id: Int,
    val title: String? = null,
    @SerialName("receiver_name") val receiverName: String? = null,
    @SerialName("receiver_mobile") val receiverMobile: String? = null,
    @SerialName("full_address") val fullAddress: String? = null,
    @SerialName("postal_code") val postalCode: String? = null,
    val province: String? = null,
    val city: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
)

/**
 * A province or a city; the name may be missing.
 */
@Serializable
data class RegionDto(val id: Int, val name: String? = null)

/**
 * No property has a default, so every field must be given. addressId and the coordinates may be
 * null. The city is sent by id, not by the name that AddressDto returns.
 */
@Serializable
data class SaveAddressRequestDto(
    @SerialName("address_id") val addressId: Int?,
    val title: String,
    @SerialName("receiver_name") val receiverName: String,
    @SerialName("receiver_mobile") val receiverMobile: String,
    @SerialName("city_id") val cityId: Int,
    @SerialName("full_address") val fullAddress: String,
    @SerialName("postal_code") val postalCode: String,
    val lat: Double?,
    val lng: Double?,
)
