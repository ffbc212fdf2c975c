/*
 * Keeps the server in step with the device's Firebase push token. syncInBackground checks, in
 * order, for a session, a token from FirebaseMessaging and a change from the last stored token. It
 * then posts the token through SafeApiCaller and records it only on success.
 */
package co.brivedex.imis.core.notifications

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.datastore.push.PushTokenLocalDataSource
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.model.ApiEnvelope
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Called through envelope, so a 2xx whose results are null counts as an EmptyBody failure and the
 * token is not recorded.
 */
interface PushTokenApi {
    @POST("push/register")
    suspend fun register(@Body body: PushTokenRequestDto): Response<ApiEnvelope<Boolean>>
}

@Serializable
data class PushTokenRequestDto(val token: String)

/**
 * Sends the device's push token to the server for the signed-in user, once per token.
 */
@Singleton
class PushTokenRegistrar @Inject constructor(
    private val api: PushTokenApi,
    private val safeApiCaller: SafeApiCaller,
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val pushTokenLocalDataSource: PushTokenLocalDataSource,
) {
    /**
     * SupervisorJob keeps one failed sync from cancelling later ones; the scope is never cancelled
     * and lives as long as this singleton.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Fire-and-forget: without a session or a push token (no Firebase on the device) nothing is
     * sent, and a failed send is tried again on the next call.
     */
    fun syncInBackground() {
        scope.launch {
            if (sessionLocalDataSource.currentAccessToken().isNullOrBlank()) return@launch
            val token = currentPushToken() ?: return@launch
            // An unchanged token is not sent again.
            if (token == pushTokenLocalDataSource.lastRegisteredToken()) return@launch
            val result = safeApiCaller.envelope { api.register(PushTokenRequestDto(token)) }
            if (result is AppResult.Success) pushTokenLocalDataSource.setLastRegisteredToken(token)
        }
    }

    /**
     * Turns Firebase's completion callback into a suspension; a failed task, or an exception while
     * reaching FirebaseMessaging, resumes with null.
     */
    private suspend fun currentPushToken(): String? = suspendCancellableCoroutine { continuation ->
        runCatching {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                continuation.resume(if (task.isSuccessful) task.result else null)
            }
        }.onFailure { continuation.resume(null) }
    }
}
