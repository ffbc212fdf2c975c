/*
 * Describes failures in the app's own terms, and wraps them in an exception where an API only
 * accepts throwables. appErrorOrNull recovers the AppError from such an exception.
 */
package co.brivedex.imis.core.common.result

/**
 * What went wrong, in the app's terms. message is the text meant for the user, when the server
 * gave one.
 */
sealed class AppError {

    open val message: String? = null

    data class Network(
        val type: NetworkErrorType,
        override val message: String? = null,
        val code: Int? = null,
    ) : AppError()
}

/**
 * Carries an AppError where an exception is required (paging). Its message is the error's own, so
 * a screen reading the exception message shows the same text.
 */
class AppErrorException(val error: AppError) : Exception(error.message)

fun AppError.toException(): Exception = AppErrorException(this)

/**
 * Any other throwable, including a plain Exception with the same message, yields null.
 */
fun Throwable.appErrorOrNull(): AppError? = (this as? AppErrorException)?.error
