/*
 * Wire format of the notifications answer, read with kotlinx.serialization. Every field except id
 * may be missing and then defaults to null, while a notification without id fails to decode.
 */
package co.brivedex.imis.feature.notifications.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The current user's notifications, all in one answer. */
@Serializable
data class NotificationsResponseDto(
    @SerialName("notifications")
    val notifications: List<NotificationDto>? = null,
)

@Serializable
data class NotificationDto(
    @SerialName("id")
    val id: Int,
    @SerialName("title")
    val title: String? = null,
    @SerialName("brief")
    val brief: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("body")
    val body: String? = null,
    @SerialName("image")
    val image: String? = null,
    @SerialName("type")
    val type: String? = null,
    @SerialName("data")
    val data: NotificationDataDto? = null,
    @SerialName("is_read")
    val isRead: Boolean? = null,
    @SerialName("is_seen")
    val isSeen: Boolean? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
)
