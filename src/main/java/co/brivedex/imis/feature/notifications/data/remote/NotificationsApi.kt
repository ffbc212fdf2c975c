/*
 * Declares the notifications endpoints for Retrofit. Both are POST requests relative to the
 * Retrofit base URL.
 */
package co.brivedex.imis.feature.notifications.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.notifications.data.remote.dto.MarkNotificationsReadRequestDto
import co.brivedex.imis.feature.notifications.data.remote.dto.NotificationsResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each call suspends until it completes and returns the Response around its ApiEnvelope.
 */
interface NotificationsApi {

    /**
     * The list is fetched with no request body, and the envelope's data part is
     * NotificationsResponseDto.
     */
    @POST("notifications")
    suspend fun getNotifications(): Response<ApiEnvelope<NotificationsResponseDto>>

    /**
     * Only this call sends a payload: the request object is its @Body parameter.
     */
    @POST("notifications/read")
    suspend fun markNotificationsRead(
        @Body request: MarkNotificationsReadRequestDto,
    ): Response<ApiEnvelope<Unit>>
}
