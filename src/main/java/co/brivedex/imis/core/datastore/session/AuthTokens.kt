package co.brivedex.imis.core.datastore.session

/**
 * Represents authentication tokens used to identify an authenticated user session.
 *
 * Security notes:
 * - These tokens are sensitive credentials.
 *
 * Lifecycle notes:
 * - accessToken is always present.
 * - refreshToken is optional and may be null.
 *
 * This model is immutable and represents a snapshot of authentication state.
 */
data class AuthTokens(
    val accessToken: String,
    val refreshToken: String? = null,
)
