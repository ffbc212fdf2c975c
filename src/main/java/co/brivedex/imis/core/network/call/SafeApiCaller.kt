/*
 * Wraps a suspending Retrofit call. execute runs it and hands the response to
 * ApiEnvelopeReader.read, and each public method's lambda decides how a 2xx envelope becomes a
 * result. envelope and envelopeWithMessage fail on missing results, while
 * nullableEnvelopeWithMessage and unitEnvelope accept them. Thrown errors and HTTP errors both
 * reach the same NetworkErrorMapper.
 */
package co.brivedex.imis.core.network.call

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.model.ApiEnvelope
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * Runs an API call and reads its envelope. Cancellation is rethrown; any other throwable becomes a
 * Failure through the error mapper.
 */
class SafeApiCaller @Inject constructor(
    private val errorMapper: NetworkErrorMapper,
    json: Json,
) {

    /**
     * A private reader built from the same mapper and Json, so thrown and HTTP failures are mapped
     * alike.
     */
    private val reader = ApiEnvelopeReader(errorMapper, json)

    suspend fun <T> envelope(call: suspend () -> Response<ApiEnvelope<T>>): AppResult<T> =
        execute(call) { envelope -> envelope.resultsOrEmptyBody { it } }

    /**
     * Like envelope, keeping the server message beside the results.
     */
    suspend fun <T> envelopeWithMessage(
        call: suspend () -> Response<ApiEnvelope<T>>,
    ): AppResult<MessageEnvelope<T>> =
        execute(call) { envelope ->
            envelope.resultsOrEmptyBody {
                // Reached only when results are non-null; a missing message becomes "".
                MessageEnvelope(data = it, message = envelope?.userMessage.orEmpty())
            }
        }

    /**
     * A 2xx without results is still a success here, with null data.
     */
    suspend fun <T> nullableEnvelopeWithMessage(
        call: suspend () -> Response<ApiEnvelope<T>>,
    ): AppResult<MessageEnvelope<T?>> =
        execute(call) { envelope ->
            AppResult.Success(MessageEnvelope(data = envelope?.results, message = envelope?.userMessage.orEmpty()))
        }

    /**
     * Any 2xx is a success; the results, if any, are ignored.
     */
    suspend fun unitEnvelope(call: suspend () -> Response<out ApiEnvelope<*>>): AppResult<Unit> =
        execute(call) { AppResult.Success(Unit) }

    private suspend fun <E : ApiEnvelope<*>, R> execute(
        call: suspend () -> Response<out E>,
        onSuccess: (E?) -> AppResult<R>,
    ): AppResult<R> =
        try {
            // Exceptions thrown by the call itself or by onSuccess land in the catch blocks below.
            reader.read(call(), onSuccess)
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine stays cancelled instead of returning a Failure.
            throw e
        } catch (t: Throwable) {
            AppResult.Failure(errorMapper.fromThrowable(t))
        }
}
