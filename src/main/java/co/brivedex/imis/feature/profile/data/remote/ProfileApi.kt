/*
 * Retrofit declarations for the profile endpoints. Each suspend call answers a Response wrapping
 * an ApiEnvelope, so callers see both the HTTP status and the server's envelope. Reads use GET
 * with query parameters, while profile and photo uploads are multipart POSTs. The two getReferrals
 * overloads share one path and differ by their parameters: the GET without a body answers the
 * count, and the POST with page and page_size answers one page.
 */
package co.brivedex.imis.feature.profile.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.profile.data.remote.dto.AvatarResponseDto
import co.brivedex.imis.feature.profile.data.remote.dto.CitiesResponseDto
import co.brivedex.imis.feature.profile.data.remote.dto.ProfileResponseDto
import co.brivedex.imis.feature.profile.data.remote.dto.ProvincesResponseDto
import co.brivedex.imis.feature.profile.data.remote.dto.ReferralListRequestDto
import co.brivedex.imis.feature.profile.data.remote.dto.ReferralsResponseDto
import co.brivedex.imis.feature.profile.data.remote.dto.UserDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/** The signed-in user's profile, photo, regions and referrals. */
interface ProfileApi {

    /** [userId] 0 asks for the signed-in user. */
    @GET("profile")
    suspend fun getProfile(@Query("user_id") userId: Int): Response<ApiEnvelope<ProfileResponseDto>>

    /** [fields] are the form's text parts by name; a null [avatar] part is left out. */
    @Multipart
    @POST("profile/update")
    suspend fun updateProfile(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part avatar: MultipartBody.Part?,
    ): Response<ApiEnvelope<UserDto>>

    /**
     * Provinces are fetched by country id. A city list needs the id of a chosen province, which
     * comes from this reply.
     */
    @GET("profile/provinces")
    suspend fun getProvinces(@Query("country_id") countryId: Int): Response<ApiEnvelope<ProvincesResponseDto>>

    /**
     * province_id is a Region id taken from the provinces reply.
     */
    @GET("profile/cities")
    suspend fun getCities(@Query("province_id") provinceId: Int): Response<ApiEnvelope<CitiesResponseDto>>

    /** [photo] is the `avatar` part. */
    @Multipart
    @POST("profile/avatar")
    suspend fun updatePhoto(@Part photo: MultipartBody.Part): Response<ApiEnvelope<AvatarResponseDto>>

    /** The number of users the signed-in user has referred. */
    @GET("profile/referrals")
    suspend fun getReferrals(): Response<ApiEnvelope<ReferralsResponseDto>>

    /** One page of the referred users. */
    @POST("profile/referrals")
    suspend fun getReferrals(@Body request: ReferralListRequestDto): Response<ApiEnvelope<ReferralsResponseDto>>
}
