/*
 * Serializable request body holding an optional list of integer ids under the key ids.
 */
package co.brivedex.imis.feature.notifications.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarkNotificationsReadRequestDto(
    @SerialName("ids")
    val ids: List<Int>? = null
)
