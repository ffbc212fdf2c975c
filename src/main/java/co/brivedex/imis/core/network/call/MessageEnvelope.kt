package co.brivedex.imis.core.network.call

/**
 * The results of an envelope together with its user message ("" when the server sent none).
 */
data class MessageEnvelope<out T>(
    val data: T,
    val message: String,
)
