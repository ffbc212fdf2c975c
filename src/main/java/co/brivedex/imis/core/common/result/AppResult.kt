/*
 * Wraps the outcome of a data call as Success or Failure, with a helper that turns a missing
 * response value into a Failure instead of mapping it.
 */
package co.brivedex.imis.core.common.result

/**
 * Outcome of a data call: the value, or the error that stopped it.
 */
sealed class AppResult<out T> {

    data class Success<out T>(val data: T) : AppResult<T>()

    /**
     * Typed as AppResult<Nothing>, so a failure can be returned as the result of any type.
     */
    data class Failure(val error: AppError) : AppResult<Nothing>()
}

/**
 * A missing value becomes an EmptyBody failure instead of being mapped.
 */
fun <T, R> T?.mapOrEmptyBody(transform: (T) -> R): AppResult<R> {
    // Example: calling mapOrEmptyBody on null returns Failure(Network(EmptyBody)) and never calls
    // transform.
    val value = this ?: return AppResult.Failure(AppError.Network(type = NetworkErrorType.EmptyBody))
    return AppResult.Success(transform(value))
}
