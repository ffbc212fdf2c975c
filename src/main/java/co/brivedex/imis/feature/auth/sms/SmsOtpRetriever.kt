/*
 * Fills the code field from the code SMS. rememberSmsOtp starts the SMS Retriever and registers a
 * receiver for its broadcast. Each message that arrives goes through SmsOtpRetriever.extractCode,
 * which normalizes the digits and picks out a run of the expected length before onCode gets it.
 * Failures to start or to unregister are only logged through logFailure.
 */
package co.brivedex.imis.feature.auth.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Reads the sign-in code from the SMS through Play services' SMS Retriever, which needs no SMS
 * permission. Where Play services is missing the retriever fails, the failure is logged and the
 * code is simply typed by hand.
 */
object SmsOtpRetriever {
    private const val TAG = "SmsOtpRetriever"

    @JvmStatic
    fun logFailure(e: Exception) {
        Log.w(TAG, "SMS retriever unavailable", e)
    }

    /**
     * The first run of exactly [length] digits in [message]; Persian and Arabic digits count and
     * come back as 0-9. Null when there is none.
     */
    fun extractCode(message: String, length: Int): String? {
        // A zero length would match an empty string and a negative one would make an invalid
        // pattern, so both return null.
        if (length <= 0) return null
        // Each Unicode digit is rewritten as '0' plus its value, so Persian digits become ASCII
        // 0-9. Other characters stay in place, which keeps separate digit runs apart.
        val latin = buildString(message.length) {
            message.forEach { c -> append(if (c.isDigit()) '0' + c.digitToInt() else c) }
        }
        // The lookarounds reject runs inside longer digit strings. With length 5, "code 12345."
        // gives "12345", but "123456" gives null rather than its first five digits. Letters next
        // to the run do not block it.
        return Regex("(?<![0-9])[0-9]{$length}(?![0-9])").find(latin)?.value
    }
}

/**
 * Listens for the code SMS while in composition. Each new [session] (bumped on every code sent)
 * starts the retriever again, which waits for one message for up to five minutes; 0 or less means
 * no code has been sent yet. The receiver is unregistered when [session] changes or this leaves
 * composition.
 */
@Composable
fun rememberSmsOtp(session: Int, otpLength: Int, onCode: (String) -> Unit) {
    // Registering and unregistering both use the application context, so the two calls use the
    // same context, which outlives the current screen.
    val context = LocalContext.current.applicationContext
    val currentOnCode by rememberUpdatedState(onCode)
    DisposableEffect(context, session, otpLength) {
        if (session <= 0) return@DisposableEffect onDispose {}
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only a successful retrieval that has a message body reaches extraction; a
                // timeout status or missing text ends here silently.
                if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                val status = IntentCompat.getParcelableExtra(intent, SmsRetriever.EXTRA_STATUS, Status::class.java)
                if (status?.statusCode != CommonStatusCodes.SUCCESS) return
                val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
                SmsOtpRetriever.extractCode(message, otpLength)?.let { currentOnCode(it) }
            }
        }
        // Records whether registration went through, so onDispose never unregisters a receiver
        // that was never added.
        var registered = false
        try {
            SmsRetriever.getClient(context)
                .startSmsRetriever()
                .addOnFailureListener(SmsOtpRetriever::logFailure)
            // Only Play services holds SEND_PERMISSION, so no other app can feed a code in.
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED,
            )
            registered = true
        } catch (e: Exception) {
            SmsOtpRetriever.logFailure(e)
        }
        onDispose {
            if (registered) {
                try {
                    context.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    SmsOtpRetriever.logFailure(e)
                }
            }
        }
    }
}
