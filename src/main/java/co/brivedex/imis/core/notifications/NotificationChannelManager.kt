/*
 * Registers the single default channel that ImisMessagingService posts to, named from a string
 * resource.
 */
package co.brivedex.imis.core.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import co.brivedex.imis.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Creates the app's notification channels. Creating an existing channel again only updates its
 * name, so this is safe on every start.
 */
class NotificationChannelManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun createChannels() {
        // Channels exist only from Android 8.0 (API 26); below it there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            DEFAULT_CHANNEL_ID,
            context.getString(R.string.notification_channel_default),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    companion object {
        /**
         * ImisMessagingService posts with this id, so changing it makes a separate channel.
         */
        const val DEFAULT_CHANNEL_ID = "imis_default"
    }
}
