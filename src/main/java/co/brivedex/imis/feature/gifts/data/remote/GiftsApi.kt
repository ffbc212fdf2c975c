/*
 * Declares the Retrofit endpoints for gift groups and paged gifts, and the serializable shapes
 * their envelopes carry. Each DTO maps itself to its domain model, with defaults for fields the
 * server may omit.
 */
package co.brivedex.imis.feature.gifts.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.domain.model.GiftGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GiftsApi {
    @GET("gifts/groups")
    suspend fun getGiftGroups(): Response<ApiEnvelope<List<GiftGroupDto>>>

    /** A null filter is left out of the request. */
    @GET("gifts")
    suspend fun getGifts(
        @Query("group_id") groupId: Int?,
        @Query("title") query: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Response<ApiEnvelope<GiftsPageDto>>
}

@Serializable
data class GiftGroupDto(val id: Int, val title: String? = null) {
    /**
     * A missing group title becomes an empty string.
     */
    fun toDomain() = GiftGroup(id, title.orEmpty())
}

/**
 * lastPage decides GiftPagingSource's nextKey, and a null gift list reads as an empty page.
 */
@Serializable
data class GiftsPageDto(
    val gifts: List<GiftDto>? = null,
    @SerialName("last_page") val lastPage: Int? = null,
)

@Serializable
data class GiftDto(
    val id: String,
    val title: String? = null,
    val image: String? = null,
    val description: String? = null,
    val points: Int? = null,
) {
    /**
     * A missing title becomes empty and missing points become 0, while the image and description
     * stay nullable.
     */
    fun toDomain() = Gift(id, title.orEmpty(), image, description, points ?: 0)
}
