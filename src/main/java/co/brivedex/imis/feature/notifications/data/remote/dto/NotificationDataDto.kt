package co.brivedex.imis.feature.notifications.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are optional, so a partial payload still decodes. They feed route and routeId.
 */
@Serializable
data class NotificationDataDto(
    @SerialName("route")
    val route: String? = null,
    @SerialName("id")
    val id: Int? = null
)
