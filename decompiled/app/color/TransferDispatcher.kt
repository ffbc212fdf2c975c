/*
 * Bundles unrelated callbacks into one class whose integer kind, fixed at construction, picks the
 * branch in transform, apply, create, map and onFailure; kinds not listed in a method fall to its
 * else branch. transform maps a double through one of six curves or returns it unchanged, and
 * apply turns an event or report into bytes. onSurfaceRequested, isEnabled, handle and
 * processRegistrar ignore kind.
 */
package app.color

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface

import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest

import co.brivedex.imis.feature.auth.sms.SmsOtpRetriever

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.u_2
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrarProcessor
import events.MessagingEvent
import com.google.firebase.concurrent.UiExecutor
import flags.FeatureFlag
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import results.Outcome
import results.ResultHandler
import results.ResultMapper
import sessions.SessionContext
import sessions.SessionEvent
import sessions.SessionEvents
import surfaces.SurfaceCleanup
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.datatransport.Transformer
import util.ExecutorProvider

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService

/**
 * Shared implementation of several small callbacks; [kind] selects the behaviour.
 */
class TransferDispatcher(val kind: Int) : DoubleTransform, Transformer<Any?, Any?>, ComponentFactory<Any?>, ResultMapper,
    ResultHandler, FeatureFlag, OnFailureListener, ComponentRegistrarProcessor, Deferred.DeferredHandler<Any?>,
    Preview.SurfaceProvider {

    /**
     * Discards the context and fixes kind 7, so apply takes the session-event branch.
     */
    constructor(context: SessionContext) : this(7)

    override fun transform(x: Double): Double {
        return when (kind) {
            // sRGB encoding of a linear value, sign preserved
            0 -> {
                // Works on the magnitude and restores the sign of x with copySign; for example x =
                // 0.002 lies below the threshold and gives 0.002 / 0.0774 ≈ 0.0258.
                val abs: Double = if (x < 0.0) -x else x
                Math.copySign(
                    if (abs >= 0.0031308049535603718)
                        (Math.pow(abs, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else
                        abs / 0.07739938080495357,
                    x
                )
            }
            // sRGB decoding of an encoded value, sign preserved
            1 -> {
                // For example x = -0.5 has magnitude above 0.04045, so it takes the power branch:
                // (0.9479 × 0.5 + 0.0521)^2.4 ≈ 0.214, returned as -0.214.
                val abs: Double = if (x < 0.0) -x else x
                Math.copySign(
                    if (abs >= 0.04045)
                        Math.pow(0.9478672985781991 * abs + 0.05213270142180095, 2.4)
                    else
                        abs * 0.07739938080495357,
                    x
                )
            }
            // Kinds 2 to 5 delegate to TransferCurves with a fixed parameter set.
            2 -> TransferCurves.encode(TransferCurves.standardParameters, x)
            3 -> TransferCurves.decode(TransferCurves.standardParameters, x)
            4 -> TransferCurves.encodeExtended(TransferCurves.extendedParameters, x)
            5 -> TransferCurves.decodeExtended(TransferCurves.extendedParameters, x)
            else -> x
        }
    }

    override fun apply(o: Any?): Any? {
        return when (kind) {
            7 -> {
                // Throws ClassCastException for any input that is not a SessionEvent; the encoded
                // text is logged and returned as UTF-8 bytes.
                val event = o as SessionEvent
                val encoded: String = SessionEvents.encoder.encode(event)
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
                encoded.toByteArray(Charsets.UTF_8)
            }
            15 -> DataTransportCrashlyticsReportSender.a(o as CrashlyticsReport)
            else -> {
                // Any kind other than 7 or 15 treats the input as a MessagingEvent.
                val event = o as MessagingEvent
                val encoder = u_2.a
                val stream = ByteArrayOutputStream()
                try {
                    // An IOException is caught and dropped, so the bytes written before it are
                    // still returned.
                    encoder.encode(event, stream)
                } catch (e: IOException) {
                }
                stream.toByteArray()
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {}

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    override fun create(container: ComponentContainer): Any? {
        return when (kind) {
            // Kinds 24 to 26 each read a different field of ExecutorsRegistrar; any unlisted kind
            // yields the shared UiExecutor.
            9 -> FirebaseSessionsRegistrar.b(container)
            10 -> FirebaseSessionsRegistrar.a(container)
            24 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            25 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            26 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            else -> UiExecutor.INSTANCE
        }
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun map(outcome: Outcome): Any? {
        return when (kind) {
            // The outcome itself is never read; only the kind decides the result.
            16 -> 403
            else -> -1
        }
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        // The texture is sized to the requested resolution and then detached from any GL context.
        val texture = SurfaceTexture(0)
        texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        texture.detachFromGLContext()
        val surface = Surface(texture)
        // SurfaceCleanup receives both surface and texture and runs on the provided executor once
        // the camera is done with the surface.
        request.provideSurface(surface, ExecutorProvider.executor(), SurfaceCleanup(0, surface, texture))
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            // Kind 13 routes the failure to SmsOtpRetriever; every other kind passes it to
            // FirebaseCrashlytics.
            13 -> SmsOtpRetriever.logFailure(e)
            else -> FirebaseCrashlytics.a(e)
        }
    }
}
