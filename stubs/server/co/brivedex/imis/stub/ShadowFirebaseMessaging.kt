/*
 * Stand-in for the device's push service (Firebase Cloud Messaging with the phone's Play services),
 * which this host lacks: a Robolectric shadow, listed in robolectric.properties, so every run (the
 * launcher and the tests) has a push token. Like the real service it gives this install's token:
 * made once at random and kept in the app's storage. It sends and receives no messages.
 */
package co.brivedex.imis.stub

import android.content.Context
import com.google.android.datatransport.TransportFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.events.Subscriber
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import java.util.concurrent.Executor
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {
    /** The real set-up needs a FirebaseApp, which the app does not start here. */
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    @Implementation
    fun __constructor__(
        app: FirebaseApp?, iid: FirebaseInstanceIdInternal?, transportFactory: Provider<TransportFactory>?,
        subscriber: Subscriber?,
        @ClassName("com.google.firebase.messaging.Metadata") metadata: Any?,
        @ClassName("com.google.firebase.messaging.GmsRpc") rpc: Any?,
        taskExecutor: Executor?, initExecutor: Executor?, fileExecutor: Executor?,
    ) = Unit

    /**
     * Firebase fetches the token from its servers; this stub makes a random UUID once, stores it
     * and returns a completed Task.
     */
    @Implementation
    fun getToken(): Task<String> = synchronized(ShadowFirebaseMessaging::class.java) {
        val store = RuntimeEnvironment.getApplication().getSharedPreferences("push_service", Context.MODE_PRIVATE)
        val token = store.getString("token", null)
            ?: UUID.randomUUID().toString().also { store.edit().putString("token", it).commit() }
        Tasks.forResult(token)
    }

    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging {
            // Firebase's getInstance needs an initialised default FirebaseApp; this stub builds
            // one with nine null arguments.
            val constructor = FirebaseMessaging::class.java.declaredConstructors.single { it.parameterCount == 9 }
            return Shadow.newInstance(FirebaseMessaging::class.java, constructor.parameterTypes, arrayOfNulls(9))
        }
    }
}
