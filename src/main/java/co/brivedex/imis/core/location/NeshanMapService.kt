/*
 * Turns a latitude and longitude into a formatted address through a Retrofit interface whose
 * responses are decoded with the app's Json. NeshanMapService builds that interface once, at
 * construction, from the configured base URL. It then sends the injected service key as a header
 * on every call.
 */
package co.brivedex.imis.core.location

import co.brivedex.imis.core.network.config.NetworkConfig
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * A response without formatted_address decodes to an empty string instead of failing.
 */
@Serializable
data class NeshanReverseResult(@SerialName("formatted_address") val formattedAddress: String = "")

interface NeshanApi {
    /**
     * The path is relative and is resolved against the base URL, which Retrofit requires to end
     * with a slash.
     */
    @GET("v5/reverse")
    suspend fun reverse(
        @Header("Api-Key") apiKey: String,
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
    ): NeshanReverseResult
}

/**
 * Neshan's web services at the neshan_base_url setting, over a client of their own: the app's
 * session token never goes to them. Calls throw on any network or server error.
 */
@Singleton
class NeshanMapService @Inject constructor(
    networkConfig: NetworkConfig,
    json: Json,
    @Named("neshanServiceApiKey") private val serviceApiKey: String,
) {
    /**
     * Built eagerly, so an invalid base URL throws when the service is first injected, not on the
     * first call.
     */
    private val api = Retrofit.Builder()
        .baseUrl(networkConfig.neshanBaseUrl)
        .client(OkHttpClient())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(NeshanApi::class.java)

    suspend fun reverseGeocode(lat: Double, lng: Double): NeshanReverseResult = api.reverse(serviceApiKey, lat, lng)
}
