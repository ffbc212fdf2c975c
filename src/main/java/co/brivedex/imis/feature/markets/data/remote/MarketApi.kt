/*
 * Declares the Retrofit endpoints the markets feature calls and the serializable bodies they send
 * and receive. Every call returns the raw Retrofit Response around an ApiEnvelope, leaving status
 * and envelope checks to the caller. The response classes give every field except id a null
 * default, so fields the server leaves out decode as null and the mappers supply fallbacks.
 */
package co.brivedex.imis.feature.markets.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.catalog.data.remote.dto.BookmarkToggleDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchResponseDto
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MarketApi {
    /**
     * Shared by the paged list, the one-shot search and the map, which differ only in the request
     * they build.
     */
    @POST("markets/search")
    suspend fun searchMarkets(@Body body: MarketSearchRequestDto): Response<ApiEnvelope<MarketListResponseDto>>

    /** The signed-in user's favourite markets, all at once. */
    @GET("markets/favorites")
    suspend fun getFavoriteMarkets(): Response<ApiEnvelope<MarketListResponseDto>>

    /**
     * Returns the market's favourite state after the server applies the request.
     */
    @POST("markets/{marketId}/favorite")
    suspend fun toggleFavorite(
        @Path("marketId") marketId: Int,
        @Body body: MarketFavoriteRequestDto,
    ): Response<ApiEnvelope<MarketFavoriteDto>>

    /** The group tree the markets are filtered by. */
    @GET("markets/groups")
    suspend fun getGroups(): Response<ApiEnvelope<MarketGroupsResponseDto>>

    /**
     * Unlike the list, the detail reply wraps the market together with extra fields; see
     * MarketDetailResponseDto.
     */
    @GET("markets/{marketId}")
    suspend fun getMarketDetail(@Path("marketId") marketId: Int): Response<ApiEnvelope<MarketDetailResponseDto>>

    /** A market's products come from the product search, filtered by the market. */
    @POST("shop/products/search")
    suspend fun searchProducts(@Body body: ProductSearchRequestDto): Response<ApiEnvelope<ProductSearchResponseDto>>

    /** [body] holds the state the user saw, so the server sets the opposite. */
    @POST("shop/products/{productId}/bookmark")
    suspend fun toggleProductBookmark(
        @Path("productId") productId: Int,
        @Body body: BookmarkToggleDto,
    ): Response<ApiEnvelope<BookmarkToggleDto>>

    /** Newest first; a page past the last comes back empty. */
    @POST("markets/{marketId}/comments")
    suspend fun getComments(
        @Path("marketId") marketId: Int,
        @Body body: MarketCommentsRequestDto,
    ): Response<ApiEnvelope<MarketCommentsResponseDto>>

    /**
     * The reply body is accepted as any JSON and is not read into a type.
     */
    @POST("markets/{marketId}/comments/send")
    suspend fun sendComment(
        @Path("marketId") marketId: Int,
        @Body body: MarketCommentRequestDto,
    ): Response<ApiEnvelope<JsonElement>>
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

/**
 * lastPage decides whether a following page is requested; the market list can be absent as well as
 * empty.
 */
@Serializable
data class MarketListResponseDto(
    val markets: List<MarketDto>? = null,
    @SerialName("last_page") val lastPage: Int? = null,
)

/**
 * id has no default, so an item without it makes decoding of the whole response fail; every other
 * field may be absent.
 */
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
    val lat: Double? = null,
    val lng: Double? = null,
)

/** A market's page: the market with its contact, hours, HTML page and categories. */
@Serializable
data class MarketDetailResponseDto(
    val market: MarketDto? = null,
    val phone: String? = null,
    @SerialName("work_hours") val workHours: String? = null,
    val description: String? = null,
    val categories: List<MarketCategoryDto>? = null,
)

/**
 * Categories shown on a market's page; a missing title is mapped to an empty string.
 */
@Serializable
data class MarketCategoryDto(val id: Int, val title: String? = null)

@Serializable
data class MarketGroupsResponseDto(val groups: List<MarketGroupDto>? = null)

/**
 * Groups nest through children to any depth, and the repository maps them recursively.
 */
@Serializable
data class MarketGroupDto(
    val id: Int,
    val title: String? = null,
    val children: List<MarketGroupDto>? = null,
)

/**
 * page and per_page together choose which slice of comments comes back.
 */
@Serializable
data class MarketCommentsRequestDto(val page: Int, @SerialName("per_page") val perPage: Int)

@Serializable
data class MarketCommentsResponseDto(val comments: List<MarketCommentDto>? = null)

/**
 * Only id is required; the score, the texts, the author and the date may each be absent.
 */
@Serializable
data class MarketCommentDto(
    val id: Int,
    val score: Int? = null,
    val title: String? = null,
    val comment: String? = null,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)

/**
 * Every field is required in the request, and anonymous is sent as the user chose it.
 */
@Serializable
data class MarketCommentRequestDto(
    val score: Int,
    val title: String,
    val comment: String,
    val anonymous: Boolean,
)

/** [isFavorite] is the state the user saw; null asks the server to flip its own. */
@Serializable
data class MarketFavoriteRequestDto(@SerialName("is_favorite") val isFavorite: Boolean?)

/**
 * Unlike the request, the flag in the reply is not nullable, so a reply without it fails to
 * decode.
 */
@Serializable
data class MarketFavoriteDto(@SerialName("is_favorite") val isFavorite: Boolean)
