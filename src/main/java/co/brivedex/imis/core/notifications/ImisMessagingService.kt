/*
 * Receives Firebase callbacks. A new token only asks PushTokenRegistrar to sync. Each message
 * becomes a notification on the default channel, and its tap intent carries the message's route
 * and id to the launch activity.
 */
package co.brivedex.imis.core.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The app's push receiver: a new token is registered with the server, and each message becomes a
 * notification whose tap opens the app on the message's target (its data `route` and `id`).
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class ImisMessagingService : Hilt_ImisMessagingService() {

    @Inject
    lateinit var pushTokenRegistrar: PushTokenRegistrar

    /**
     * The registrar reads the current token from Firebase itself, so the argument is not passed
     * on.
     */
    override fun onNewToken(token: String) {
        pushTokenRegistrar.syncInBackground()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val payload = message.data
        // Messages with the same messageId share a notification id, so a repeat replaces the
        // earlier one; without an id, the current time is hashed instead.
        val notificationId = (message.messageId ?: System.currentTimeMillis().toString()).hashCode()
        // The same extras the system gives the launch intent of a message it shows itself.
        val intent = (packageManager.getLaunchIntentForPackage(packageName) ?: return).apply {
            // An existing instance of the launch activity is brought forward and given the intent
            // instead of a new one being stacked.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            payload[EXTRA_ROUTE]?.let { putExtra(EXTRA_ROUTE, it) }
            payload[EXTRA_ID]?.let { putExtra(EXTRA_ID, it) }
        }
        // The notification id doubles as the request code, so each notification keeps its own
        // extras. Title and text prefer the notification block and fall back to the data keys.
        val notification = NotificationCompat.Builder(this, NotificationChannelManager.DEFAULT_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.notification?.title ?: payload["title"])
            .setContentText(message.notification?.body ?: payload["body"])
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
            .build()
        getSystemService(NotificationManager::class.java)?.notify(notificationId, notification)
    }

    companion object {
        /** The data keys of a message's target, also the extras of the intent a tap opens. */
        const val EXTRA_ROUTE = "route"
        const val EXTRA_ID = "id"
    }
}
