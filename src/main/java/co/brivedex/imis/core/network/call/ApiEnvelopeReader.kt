/*
 * Reads a finished Retrofit response into an AppResult. read splits 2xx answers from error codes,
 * and on the error path it decodes the error body into an envelope to recover the server's
 * message. resultsOrEmptyBody turns a 2xx envelope into Success or EmptyBody, and readResults is
 * the plain pairing of the two.
 */
package co.brivedex.imis.core.network.call

import co.brivedex.imis.core.common.result.AppError
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.NetworkErrorType
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.model.ApiEnvelope
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import retrofit2.Response

/**
 * Reads a response already in hand. A 2xx with results is Success, a 2xx without results is
 * EmptyBody, and any other code is mapped from the envelope in the error body. SafeApiCaller reads
 * through the same functions.
 */
class ApiEnvelopeReader @Inject constructor(
    private val errorMapper: NetworkErrorMapper,
    private val json: Json,
) {

    fun <T> readResults(response: Response<ApiEnvelope<T>>): AppResult<T> =
        read(response) { envelope -> envelope.resultsOrEmptyBody { it } }

    /**
     * Non-2xx answers fail here; a 2xx hands its envelope (null for an empty body) to onSuccess.
     */
    internal fun <E : ApiEnvelope<*>, R> read(
        response: Response<out E>,
        onSuccess: (E?) -> AppResult<R>,
    ): AppResult<R> {
        // isSuccessful means a code in 200..299; onSuccess alone decides what an empty or
        // result-less body means.
        if (response.isSuccessful) return onSuccess(response.body())
        val errorEnvelope = readErrorEnvelope(response)
        // A blank user message is passed as null, so the mapped error carries no text and screens
        // use their own.
        return AppResult.Failure(
            errorMapper.fromHttp(response.code(), errorEnvelope?.userMessage?.takeIf { it.isNotBlank() }),
        )
    }

    // An error body that is missing or not an envelope gives null; the code alone then decides.
    private fun readErrorEnvelope(response: Response<*>): ApiEnvelope<JsonElement>? {
        // Reading the error body can itself throw; that is swallowed here, so the HTTP code still
        // yields an error.
        val raw = runCatching { response.errorBody()?.string() }.getOrNull() ?: return null
        return runCatching {
            // Results are decoded as JsonElement, so an error envelope whose results have any
            // shape, or none, still parses.
            json.decodeFromString(ApiEnvelope.serializer(JsonElement.serializer()), raw)
        }.getOrNull()
    }
}

/**
 * Missing results fail as EmptyBody, keeping the server's user message.
 */
internal fun <T, R> ApiEnvelope<T>?.resultsOrEmptyBody(transform: (T) -> R): AppResult<R> {
    val results = this?.results ?: return AppResult.Failure(
        AppError.Network(
            type = NetworkErrorType.EmptyBody,
            message = this?.userMessage?.takeIf { it.isNotBlank() },
        ),
    )
    return AppResult.Success(transform(results))
}
