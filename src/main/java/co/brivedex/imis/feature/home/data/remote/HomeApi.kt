/*
 * Declares the home endpoints and their payload shapes. One fetches the home page as a list of
 * typed sections, and the other posts a club code that may award credit.
 */
package co.brivedex.imis.feature.home.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface HomeApi {
    @GET("home")
    suspend fun getHomePage(): Response<ApiEnvelope<HomePageDto>>

    @POST("club/codes")
    suspend fun submitClubCode(@Body body: ClubCodeRequestDto): Response<ApiEnvelope<ClubCodeResultDto>>
}

/**
 * A missing section list is stored by the repository as an empty page.
 */
@Serializable
data class HomePageDto(val sections: List<HomeSectionDto>? = null)

/** [items] stay raw JSON: the cache keeps them and toRichSection reads them by [type]. */
@Serializable
data class HomeSectionDto(
    val id: Int,
    val type: String,
    val order: Int = 0,
    val title: String? = null,
    @SerialName("category_id") val categoryId: Int? = null,
    val items: JsonElement? = null,
)

@Serializable
data class ClubCodeRequestDto(val code: String)

/**
 * A missing awarded credit stays null rather than becoming zero.
 */
@Serializable
data class ClubCodeResultDto(@SerialName("awarded_credit") val awardedCredit: Double? = null)
