/*
 * Lists the kinds of network failure that AppError.Network carries, from missing connectivity to
 * unparsable answers.
 */
package co.brivedex.imis.core.common.result

enum class NetworkErrorType {
    NoConnection,
    Timeout,

    /** A 2xx answer without a body or without results. */
    EmptyBody,
    BadRequest,
    Unauthorized,
    NotFound,
    Server,

    /** HTTP 503: the server is down for maintenance. */
    Maintenance,
    Parse,
    Unknown,
}
