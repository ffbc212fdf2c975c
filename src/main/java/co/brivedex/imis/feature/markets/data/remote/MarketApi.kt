package co.brivedex.imis.feature.markets.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MarketApi {
    @POST("markets/search")
    suspend fun searchMarkets(@Body body: MarketSearchRequestDto): Response<ApiEnvelope<MarketListResponseDto>>

    /** The signed-in user's favourite markets, all at once. */
    @GET("markets/favorites")
    suspend fun getFavoriteMarkets(): Response<ApiEnvelope<MarketListResponseDto>>

    @POST("markets/{marketId}/favorite")
    suspend fun toggleFavorite(
        @Path("marketId") marketId: Int,
        @Body body: MarketFavoriteRequestDto,
    ): Response<ApiEnvelope<MarketFavoriteDto>>
}

/** Markets nearest to [lat]/[lng] come first when a location is given. */
@Serializable
data class MarketSearchRequestDto(
    val page: Int,
    @SerialName("per_page") val perPage: Int,
    val query: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    @SerialName("group_ids") val groupIds: List<Int> = emptyList(),
)

@Serializable
data class MarketListResponseDto(
    val markets: List<MarketDto>? = null,
    @SerialName("last_page") val lastPage: Int? = null,
)

@Serializable
data class MarketDto(
    val id: Int,
    val title: String? = null,
    val image: String? = null,
    val logo: String? = null,
    val address: String? = null,
    val rating: Float? = null,
    @SerialName("is_open") val isOpen: Boolean? = null,
    @SerialName("is_favorite") val isFavorite: Boolean? = null,
)

/** [isFavorite] is the state the user saw; null asks the server to flip its own. */
@Serializable
data class MarketFavoriteRequestDto(@SerialName("is_favorite") val isFavorite: Boolean?)

@Serializable
data class MarketFavoriteDto(@SerialName("is_favorite") val isFavorite: Boolean)
