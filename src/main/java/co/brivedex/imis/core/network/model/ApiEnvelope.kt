package co.brivedex.imis.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server wraps every answer, success or error, in this envelope.
 */
@Serializable
data class ApiEnvelope<T>(
    val results: T? = null,
    @SerialName("user_message") val userMessage: String? = null,
    @SerialName("developer_message") val developerMessage: String? = null,
)
