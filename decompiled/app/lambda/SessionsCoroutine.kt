/*
 * Packs many unrelated suspend bodies into one callable object. Each instance fixes its captured
 * values and a case number when it is built. invoke then casts those values, and the receiver, to
 * the types that case expects and runs its body. Cases cover channel and flow draining loops,
 * sessions settings parsing and lifecycle subscription, snackbar dismissal timing, image cropping
 * and decoding with EXIF orientation, and a guarded data-store edit. No state is kept between
 * calls apart from the captured values, and a value of the wrong type for its case throws
 * ClassCastException.
 */
package app.lambda

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import app.compose.ja_2
import app.compose.qc_2
import app.compose.v3_2
import app.compose.y3_2
import com.google.firebase.crashlytics.internal.common.CrashlyticsAppQualitySessionsSubscriber
import gb.w8_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Suspend blocks selected by [caseId]. Each block works on the captured values [first] and [second]
 * and, for some cases, on the receiver passed to [invoke].
 */
@Suppress("UNCHECKED_CAST")
class SessionsCoroutine(
    private val first: Any?,
    private val second: Any?,
    private val caseId: Int,
) {
    /**
     * Leaves first as null, so this form fits only cases that read just second and the receiver.
     */
    constructor(second: Any?, caseId: Int) : this(null, second, caseId)

    /**
     * Case 29 matches no numbered branch, so it runs the else branch: it runs block in a child
     * scope and then closes the channel.
     */
    constructor(channel: wf.h_2, block: Function2<*, *, *>) : this(channel, block, 29)

    /**
     * Most cases return Unit. Case 0 returns the element received from the channel, case 4 returns
     * the built fetch result, and case 18 returns the edit result.
     */
    suspend operator fun invoke(receiver: Any?): Any? {
        return when (caseId) {
            0 -> {
                // The side job runs only while the receive below is suspended. The finally cancels
                // it whether the receive returns or throws.
                val job = (receiver as CoroutineScope).launch(
                    block = g1_2(2, 0, null) as suspend CoroutineScope.() -> Unit
                )
                try {
                    val channel: wf.v_2 = second as wf.l_2
                    // Suspends until the channel yields an element, and that element is this
                    // case's result.
                    channel.d() as f1_2
                } finally {
                    job.cancel()
                }
            }

            1 -> {
                val tracker = second as o1_2
                val scope = receiver as CoroutineScope
                try {
                    // Runs until the scope is cancelled. Each pass waits for one event and reads
                    // two values from tracker.e, then hands all of them on.
                    while (scope.coroutineContext.isActive) {
                        val event = (tracker.f as wf.h_2).d() as f1_2
                        val firstDistance = (tracker.e as o4.c_2).d0(c1_2.a)
                        val secondDistance = (tracker.e as o4.c_2).d0(c1_2.b)
                        o1_2.a(tracker, tracker.b as q2_2, event, firstDistance, secondDistance)
                    }
                } finally {
                    // Runs on normal exit, on failure and on cancellation, so tracker.g is cleared
                    // however the loop ends.
                    tracker.g = null
                }
                Unit
            }

            2 -> {
                (first as q2_2).f(y0.s0_2.UserInput, second as Function2<*, *, *>)
                Unit
            }

            // join returns only once the job has completed, so d on second never runs while the
            // job is still active.
            3 -> {
                (first as Job).join()
                (second as s1_2).d()
                Unit
            }

            4 -> {
                val fetcher = second as a9.o_2
                val response = receiver as a9.s_2
                // A response without a body fails here with IllegalStateException, before any
                // source is built.
                val body = response.e ?: throw IllegalStateException("body == null")
                val source = a9.o_2.b(fetcher, body) as r8.p_2
                // Tags the result with the NETWORK data source.
                t8.i_2(source, a9.o_2.f(fetcher.a, response.d.a()), r8.g_2.NETWORK)
            }

            5 -> {
                val sessions = first as ad.o_2
                val settings = sessions.b
                val subscribers = bd.c_2.a.b() as Map<*, *>
                // An empty subscriber map counts as no subscriber enabled, so the case logs and
                // returns without touching the settings.
                val anyEnabled = subscribers.values.any {
                    (it as CrashlyticsAppQualitySessionsSubscriber).isDataCollectionEnabled
                }
                if (!anyEnabled) {
                    Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
                    return Unit
                }
                settings.b()
                // Takes the first non-null flag and defaults to enabled when both are null. For
                // example, null then false gives false, and null then null gives true.
                val enabled = settings.a.a() ?: settings.b.a() ?: true
                if (!enabled) {
                    Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                } else {
                    val app = sessions.a
                    val listener = a3.d_2(8)
                    app.a()
                    // The listener is registered only when an enabled subscriber exists and the
                    // flag resolves to true.
                    app.j_2.add(listener)
                }
                Unit
            }

            6 -> {
                val data = second as ad.k0_2
                val manager = first as ad.g1_2
                try {
                    // The fallback below runs only when this update throws.
                    manager.e.a(ad.e1_2(manager, null, 1))
                } catch (e: Exception) {
                    Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + e.message)
                    // When manager.e(data) holds, the fallback builds details from data.a and
                    // stores a copy of data carrying them in manager.h. It then launches the send
                    // in a scope built on events.e and reports the FALLBACK source.
                    if (manager.e(data)) {
                        val details = manager.b.a(data.a)
                        manager.h = ad.k0_2.a(data, details, null, null, 4)
                        val events = manager.c as ad.u0_2
                        CoroutineScope(events.e).launch(
                            block = k0_2(events, details, null) as suspend CoroutineScope.() -> Unit
                        )
                        ad.g1_2.a(manager, details.a, ad.d1_2.FALLBACK)
                    }
                }
                Unit
            }

            // Runs the captured suspend lambda with the receiver scope and throws away its result.
            7 -> {
                (second as suspend (CoroutineScope) -> Any?).invoke(receiver as CoroutineScope)
                Unit
            }

            8 -> {
                val onFinished = second as () -> Unit
                try {
                    androidx.room.g1_2.b(first as androidx.room.g1_2) as Set<*>
                } finally {
                    // Runs whether or not the call on first fails.
                    onFinished()
                }
                Unit
            }

            9 -> {
                val owner = second as b2.a_2
                val scope = receiver as CoroutineScope
                // Suspends for as long as the flow emits, and hands each item to a collector that
                // also holds owner and the scope.
                owner.g0.a().collect(androidx.room.m_2(1, owner, scope))
                Unit
            }

            10 -> {
                val animatable = (first as b2.h_2).c as w0.c_2
                animatable.c(0.0f, second as w0.j)
                Unit
            }

            11 -> {
                // The collector fills this list and also receives second.
                val list = ArrayList<Any?>()
                (first as c1.j).a().collect(androidx.room.m_2(2, list, second as g2.d1_2))
                Unit
            }

            12 -> {
                val target = first as y3_2
                val source = second as v3_2
                target.a = source.a
                target.b = source.b
                // Fields c and d cross over: target.c takes source.d and target.d takes source.c.
                target.c = source.d
                target.d = source.c
                // Called after all four fields are copied, so it sees the new values.
                target.b()
                Unit
            }

            13 -> {
                (first as y3_2).a(second as c1.i_2)
                Unit
            }

            // Collecting a shared flow never returns normally.
            14 -> (first as c1.k_2).a.collect(c2.h0_2(second as q2.p_2, 4))

            15 -> {
                // A null snackbar ends the case at once, with no delay.
                val snackbar = first as ja_2?
                if (snackbar == null) return Unit
                // The duration's ordinal picks the requested wait: 0 gives 4000 ms, 1 gives 10000
                // ms and 2 gives Long.MAX_VALUE, which waits until cancelled.
                val duration = snackbar.a.b
                val accessibility = second as s3.f_2?
                val requested = when (duration.ordinal) {
                    0 -> 4000L
                    1 -> 10000L
                    2 -> Long.MAX_VALUE
                    else -> throw NoWhenBranchMatchedException()
                }
                var timeout = Long.MAX_VALUE
                if (accessibility != null) {
                    val manager = (accessibility as s3.g_2).a
                    // On API 29 and above with a finite request, the accessibility helper is asked
                    // for a recommended time. Long.MAX_VALUE fails the Int.MAX_VALUE check and is
                    // used as is.
                    if (requested < Int.MAX_VALUE && Build.VERSION.SDK_INT >= 29) {
                        // Flags 3: content contains icons and text.
                        val recommended = s3.a1_2.a(manager, requested.toInt(), 3)
                        // If the helper returns Int.MAX_VALUE, timeout stays Long.MAX_VALUE and
                        // the snackbar waits until cancelled.
                        if (recommended != Int.MAX_VALUE) {
                            timeout = recommended.toLong()
                        }
                    } else {
                        timeout = requested
                    }
                } else {
                    // With no accessibility object the requested time is used unchanged, for
                    // example 4000 ms.
                    timeout = requested
                }
                // snackbar.a() runs only if the delay finishes. Cancellation during the wait skips
                // it.
                delay(timeout)
                snackbar.a()
                Unit
            }

            16 -> {
                val state = first as x2.s_2
                val host = second as qc_2
                // When state.a() is true, host is switched to PreventUserInput.
                if ((state as x2.t_2).a()) {
                    host.c(y0.s0_2.PreventUserInput)
                }
                // host.a() runs only when host.b() is true and state.a() is now false.
                if (host.b() && !(state as x2.t_2).a()) {
                    host.a()
                }
                Unit
            }

            17 -> {
                val fetcher = second as dd.d_2
                val json = receiver as JSONObject
                Log.d("FirebaseSessions", "Fetched settings: $json")
                var sessionsEnabled: Boolean? = null
                var samplingRate: Double? = null
                var sessionTimeout: Int? = null
                var cacheDuration: Int? = null
                // Every key is optional. Without an app_quality object, all four values stay null.
                if (json.has("app_quality")) {
                    val appQuality = json.get("app_quality") as JSONObject
                    // If a JSONException is thrown partway through, it is logged, values read
                    // before it are kept, and later ones stay null.
                    try {
                        sessionsEnabled = if (appQuality.has("sessions_enabled")) {
                            appQuality.get("sessions_enabled") as Boolean
                        } else {
                            null
                        }
                        samplingRate = if (appQuality.has("sampling_rate")) {
                            appQuality.get("sampling_rate") as Double
                        } else {
                            null
                        }
                        sessionTimeout = if (appQuality.has("session_timeout_seconds")) {
                            appQuality.get("session_timeout_seconds") as Int
                        } else {
                            null
                        }
                        cacheDuration = if (appQuality.has("cache_duration")) {
                            appQuality.get("cache_duration") as Int
                        } else {
                            null
                        }
                    } catch (e: JSONException) {
                        Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                    }
                }
                // A missing or unparsed cache_duration falls back to dd.d_2.g.
                val cache = cacheDuration ?: dd.d_2.g
                val fetchedAt = fetcher.a.a().c
                // Stores the four values, possibly null, together with fetchedAt from fetcher.a.
                fetcher.e.c(dd.h_2(sessionsEnabled, samplingRate, sessionTimeout, cache, fetchedAt))
                Unit
            }

            18 -> {
                val storage = first as gc.d_2
                val editing = storage.b as ThreadLocal<Any?>
                // The thread-local flag marks an edit in progress on this thread, so a nested call
                // fails at once.
                if (editing.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                // The finally resets the flag even when the edit throws, so later edits on this
                // thread are allowed.
                editing.set(true)
                try {
                    w8_2.a(storage.c, gc.b_2(second as (Any?) -> Any?, null)) as t5.b_2
                } finally {
                    editing.set(false)
                }
            }

            19 -> {
                d3_2.b(first as l3.v_2, d2.z_2(second as j1.x, null, 1))
                Unit
            }

            20 -> {
                xb.e0_2.a(first as k1.f_2, second as j)
                Unit
            }

            21 -> {
                val job = second as l9.b_2
                val scope = receiver as CoroutineScope
                try {
                    // A scope that is already cancelled does nothing and reports nothing.
                    if (scope.isActive) {
                        val uri = job.U
                        // A URI source is used ahead of the bitmap. With neither, a result
                        // carrying no image and no error is reported and the case returns.
                        val cropped: androidx.room.z_2 = if (uri != null) {
                            l9.g_2.c(
                                job.S, uri, job.W, job.X, job.Y, job.Z, job.a0, job.b0, job.c0, job.d0,
                                job.e0, job.f0, job.g0
                            )
                        } else {
                            val bitmap = job.V
                            if (bitmap == null) {
                                l9.b_2.a(job, l9.a_2(null, null, null, 1))
                                return Unit
                            }
                            l9.g_2.e(bitmap, job.W, job.X, job.a0, job.b0, job.c0, job.f0, job.g0)
                        }
                        // The cropped bitmap is resized here, and the follow-up work with both
                        // results is launched on the IO dispatcher.
                        val resized = l9.g_2.u(cropped.U as Bitmap, job.d0, job.e0, job.h0)
                        scope.launch(
                            Dispatchers.IO,
                            block = p_2(job, resized, cropped, null, 23) as suspend CoroutineScope.() -> Unit
                        )
                    }
                } catch (e: Exception) {
                    // Any exception from cropping or resizing is reported through the same result
                    // path, with the exception attached.
                    l9.b_2.a(job, l9.a_2(null, null, e, 1))
                }
                Unit
            }

            22 -> {
                val job = second as l9.d_2
                val context = job.S
                val uri = job.T
                val scope = receiver as CoroutineScope
                try {
                    // Cancellation is checked before and after decoding, so a cancelled job skips
                    // the rest and delivers no result.
                    if (!scope.isActive) return Unit
                    val decoded: androidx.room.z_2 = l9.g_2.i(context, uri, job.U, job.V)
                    if (!scope.isActive) return Unit
                    val bitmap = decoded.U as Bitmap
                    // Any failure while reading the EXIF data leaves the orientation unknown.
                    val exif = try {
                        // openInputStream may return null, which leaves exif null and the image
                        // unrotated.
                        context.contentResolver.openInputStream(uri)?.use { x5.g_2(it) }
                    } catch (e: Throwable) {
                        null
                    }
                    val oriented = if (exif != null) {
                        val orientation = exif.c(1, "Orientation")
                        // Maps EXIF orientation codes to a rotation and flips. 3 gives 180, 6
                        // gives 90, 8 gives 270, 5 gives 90 with a horizontal flip and 7 gives 90
                        // with a vertical flip. 2 and 4 only flip, and any other code leaves the
                        // image as decoded.
                        val degrees = when (orientation) {
                            3 -> 180
                            5, 6, 7 -> 90
                            8 -> 270
                            else -> 0
                        }
                        val flipHorizontally = orientation == 2 || orientation == 5
                        val flipVertically = orientation == 4 || orientation == 7
                        l9.e_2(degrees, bitmap, flipHorizontally, flipVertically)
                    } else {
                        l9.e_2(0, bitmap, false, false)
                    }
                    // Packs the URI, the oriented bitmap, decoded.T and the three orientation
                    // fields, with no error.
                    val result = l9.c_2(uri, oriented.d as Bitmap, decoded.T, oriented.a, oriented.b, oriented.c, null)
                    // Delivers the result on the main dispatcher.
                    withContext(Dispatchers.Main, gc.c_2(job, result, null, 3) as suspend CoroutineScope.() -> Any?)
                } catch (e: Exception) {
                    // On failure the result carries no bitmap, zeros, no flips and the exception,
                    // and is delivered the same way.
                    val result = l9.c_2(uri, null, 0, 0, false, false, e)
                    withContext(Dispatchers.Main, gc.c_2(job, result, null, 3) as suspend CoroutineScope.() -> Any?)
                }
                Unit
            }

            23 -> {
                c3_2.d(first as l3.v_2, n1.v_2(second as y1.o0_2, 1))
                Unit
            }

            24 -> {
                val collector = receiver as FlowCollector<*>
                val previous = Ref.IntRef()
                // Seeded with Int.MIN_VALUE before collection. n6.b_2 receives it together with
                // the downstream collector.
                previous.element = Int.MIN_VALUE
                val states = (second as b0.e_2).d as xf.k1_2
                val flow = xf.s_2(states, dd.c_2(2, 2, null), 3)
                flow.collect(n6.b_2(previous, collector))
                Unit
            }

            25 -> {
                // Unlike case 24, this passes a collector built from second and a fresh IntRef
                // that starts at 0.
                val collector = ad.b1_2(1, second as b0.e_2)
                (first as Flow<Any?>).collect(n6.b_2(collector, Ref.IntRef()))
                Unit
            }

            // Cases 26 to 28 run the private helpers below with the same captured values.
            26 -> collectAndSave(receiver)
            27 -> collectUpdates()
            28 -> collectEvents()

            else -> {
                val channel = first as wf.h_2
                try {
                    // Closes the channel with null when the block succeeds, or with the caught
                    // throwable when it fails. The throwable is not rethrown.
                    coroutineScope(p_2(channel, second as Function2<*, *, *>, null) as suspend CoroutineScope.() -> Any?)
                    channel.l(null)
                } catch (e: Throwable) {
                    channel.m(e, false)
                }
                Unit
            }
        }
    }

    /**
     * Builds a chain over the upstream held in owner.c: first the g1_2 start block, then the
     * ad.a1_2 mapping, the n6.i_2 wrapper and n6.o_2.e with a second mapping. Each resulting item
     * is forwarded to sink, and the method returns only when the chain completes.
     */
    private suspend fun collectAndSave(receiver: Any?): Any? {
        val owner = second as n6.k0_2
        val sink = receiver as n6.w1_2
        val upstream = owner.c.U as n6.i_2
        val startBlock = g1_2(2, 1, null)
        val started = xf.s_2(startBlock, upstream)
        val mapping = ad.a1_2(owner, null, 2)
        val transformed = l_2(started, mapping, null, 9)
        val source = n6.i_2(transformed)
        val flow = n6.o_2.e(n6.f_2(source, 1), ad.a1_2(null, owner, 3))
        flow.collect(dd.l_2(1, sink))
        return Unit
    }

    /**
     * Forwards every item of the flow derived from first's g to the sink in second, and returns
     * only when that flow completes.
     */
    private suspend fun collectUpdates(): Any? {
        xf.u0_2.j((first as n6.z0_2).g).collect(ad.b1_2(3, second as n6.w1_2))
        return Unit
    }

    /**
     * Sends every item of first's d flow to the channel in second through ad.b1_2.
     */
    private suspend fun collectEvents(): Any? {
        (first as n6.z0_2).d.collect(ad.b1_2(4, second as wf.h_2))
        return Unit
    }
}
