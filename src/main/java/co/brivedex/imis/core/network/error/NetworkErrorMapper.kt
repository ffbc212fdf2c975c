/*
 * Maps two kinds of failure to AppError.Network: thrown exceptions through fromThrowable, and HTTP
 * status codes through fromHttp. fromThrowable also uses fromHttp for an HttpException. Only
 * fromHttp can carry a message, and it keeps the code.
 */
package co.brivedex.imis.core.network.error

import co.brivedex.imis.core.common.result.AppError
import co.brivedex.imis.core.common.result.NetworkErrorType
import co.brivedex.imis.core.common.result.appErrorOrNull
import java.io.IOException
import java.net.SocketTimeoutException
import javax.inject.Inject
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

/**
 * Turns failures into AppError. Errors made here carry no message of their own, so screens fall
 * back to their own text; only the server's user_message is shown as is.
 */
class NetworkErrorMapper @Inject constructor() {

    fun fromThrowable(t: Throwable): AppError {
        // An AppError already wrapped for paging is kept unchanged.
        t.appErrorOrNull()?.let { return it }
        // when takes the first matching branch, so the order of the cases decides the type.
        return when (t) {
            // Checked before IOException, of which it is a subclass.
            is SocketTimeoutException -> AppError.Network(type = NetworkErrorType.Timeout)
            is IOException -> AppError.Network(type = NetworkErrorType.NoConnection)
            is SerializationException -> AppError.Network(type = NetworkErrorType.Parse)
            is HttpException -> fromHttp(t.code(), null)
            else -> AppError.Network(type = NetworkErrorType.Unknown)
        }
    }

    /**
     * 503 is the server's maintenance answer; any other 5xx is a server error.
     */
    fun fromHttp(code: Int, message: String?): AppError {
        // For example, 422 gives BadRequest, and 503 gives Maintenance because it is matched
        // before the range. 502 gives Server, and 403 gives Unknown.
        val type = when (code) {
            400, 422 -> NetworkErrorType.BadRequest
            401 -> NetworkErrorType.Unauthorized
            404 -> NetworkErrorType.NotFound
            503 -> NetworkErrorType.Maintenance
            in 500..599 -> NetworkErrorType.Server
            else -> NetworkErrorType.Unknown
        }
        // The raw code is kept so callers can tell apart codes that share a type.
        return AppError.Network(type = type, message = message, code = code)
    }
}
