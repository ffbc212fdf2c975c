/*
 * Suspend contract over a single stored token that is written, read back as nullable, and cleared.
 */
package co.brivedex.imis.core.datastore.push

/**
 * Local record of the last push token that was registered with the server.
 */
interface PushTokenLocalDataSource {
    suspend fun setLastRegisteredToken(token: String)

    suspend fun lastRegisteredToken(): String?

    suspend fun clear()
}
