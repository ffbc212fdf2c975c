/*
 * Holds a kind number and two untyped slots, primary and secondary, that each constructor fills
 * with the objects one role needs. Every method casts the slots to the types its role expects, so
 * calling a method meant for another role fails with ClassCastException. Only toString, y and
 * onSuccess read kind; the rest depend on the slot contents alone. Some roles work in pairs: the
 * kind-19 instance removes its task from the map of a kind-17 instance, and the kind-26 instance
 * emits through a kind-25 instance whose counter starts at Int.MIN_VALUE.
 */
package app.internal

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Menu
import android.view.WindowInsetsAnimation
import androidx.camera.core.ProcessingException
import co.brivedex.ashkade.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import fb.h2_2
import fb.of_2
import java.io.IOException
import java.lang.reflect.Type
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import mb.a4_2
import mb.j2_2
import mb.u2_2
import mb.w3_2
import app.coroutine.d2_2

class MultiModeHandler : p3.r1_2, ih.f_2, ih.g_2, ng.f_2, e0.c_2, qb.b_2, ih.l_2, qb.d_2, d2_2 {
  /**
   * Chooses the branch in toString, y and onSuccess; it is fixed at construction while both slots
   * may be reassigned later.
   */
  @JvmField val kind: Int
  @JvmField var secondary: Any? = null
  @JvmField var primary: Any? = null

  /**
   * Stores the slots in the order primary, secondary; the four-argument constructor below takes
   * them the other way round.
   */
  constructor(kind: Int, primary: Any?, secondary: Any?) {
    this.kind = kind
    this.primary = primary
    this.secondary = secondary
  }

  /**
   * An unsuccessful task is returned unchanged. A result bundle holding the "google.messenger" key
   * switches to a chain built from primary with the secondary bundle; any other result returns the
   * original task.
   */
  override fun f(task: qb.i_2): Any? {
    val primary = this.primary as ja.c_2
    val secondary = this.secondary as Bundle?
    if (!task.i()) {
      return task
    }
    val unwrappedBundle = task.g() as Bundle?
    return if (unwrappedBundle != null && unwrappedBundle.containsKey("google.messenger")) {
      primary.b(secondary).j(d0.a_2.V, sd.a_2.U)
    } else {
      task
    }
  }

  /**
   * Deltas no larger than the threshold from density are ignored; otherwise a new animation target
   * is set and a job is started.
   */
  fun updateProgress(delta: Float, density: o4.c_2, scope: uf.v_2) {
    if (delta <= density.d0(i1.j0_2.a)) {
      return
    }
    // The current snapshot state is saved here and restored in finally, so it comes back even if a
    // cast below throws.
    val currentMeasure = mb.a0_2.e()
    val currentEnv = currentMeasure?.e()
    val currentTransaction = mb.a0_2.j(currentMeasure)

    try {
      // Get the current value
      val toValue = ((secondary as w0.k_2).T.value as Number).toFloat()
      // If we're already animating, cancel it
      (primary as uf.a0_2?)?.j(null)
      val animState = secondary as w0.k_2
      // A running state moves its target by -delta, for example value 100 and delta 20 give 80.
      // Otherwise a fresh state starts at -delta.
      secondary = if (animState.X) {
        w0.d_2.k(animState, toValue - delta, 0f, 30)
      } else {
        w0.k_2(w0.d_2.j, -delta, null, 60)
      }
      // The job is kept in primary so that the next call can cancel it before starting another.
      primary = uf.x.y(scope, null, null, a1.m1_2(this, null, 10), 3)
    } finally {
      mb.a0_2.l(currentMeasure, currentTransaction, currentEnv)
    }
  }

  override fun g() {
    (secondary as n6.k0_2).c.p(true)
  }

  /**
   * Feeds the kind-27 toString, for example addParam(3, "size") stores "size=3".
   */
  fun addParam(value: Any?, key: String) {
    (primary as ArrayList<String>).add("$key=$value")
  }

  fun getStringResource(name: String): String? {
    val resources = primary as Resources
    val resourceId = resources.getIdentifier(name, "string", secondary as String)
    // getIdentifier gives 0 when no string of that name exists in the package, which maps to null
    // here.
    return if (resourceId == 0) null else resources.getString(resourceId)
  }

  /**
   * A throwable from the callback is reported and printed but not rethrown, so it never reaches
   * the caller.
   */
  override fun onFailure(call: ng.e_2, e: IOException) {
    try {
      (primary as ih.g_2).a(secondary as ih.z_2, e)
    } catch (t: Throwable) {
      ih.y0_2.r(t)
      t.printStackTrace()
    }
  }

  /**
   * The response is converted first. If conversion throws, the callback gets the failure instead
   * and h is never reached.
   */
  override fun onResponse(call: ng.e_2, response: ng.i0_2) {
    val callback = primary as ih.g_2
    val callOrig = secondary as ih.z_2

    val result: ih.q0_2
    try {
      result = callOrig.c(response)
    } catch (e: Throwable) {
      ih.y0_2.r(e)
      try {
        callback.a(callOrig, e)
      } catch (t: Throwable) {
        ih.y0_2.r(t)
        t.printStackTrace()
      }

      // Returning here keeps a failed conversion from also being reported as a success.
      return
    }

    try {
      callback.h(callOrig, result)
    } catch (t: Throwable) {
      ih.y0_2.r(t)
      t.printStackTrace()
    }
  }

  /**
   * Hands the callback to the executor held in secondary's S, passing 5 with a response; a below
   * passes 6 with a throwable.
   */
  override fun h(call: ih.d_2, response: ih.q0_2) {
    (secondary as ih.m_2).S.execute(
      androidx.fragment.app.e_2(
        this,
        primary as ih.g_2,
        response,
        5
      )
    )
  }

  /**
   * Emits Unit on the kind-25 handler held in primary.
   */
  override fun b() {
    (primary as MultiModeHandler).emitValue(Unit)
  }

  /**
   * With no executor the call is returned as is; otherwise it is wrapped together with that
   * executor.
   */
  override fun j(call: ih.z_2): Any {
    val executor = secondary as Executor?
    return if (executor == null) call else
      ih.m_2(
        executor,
        call
      )
  }

  /**
   * Reads the body with r and hands it, with the loader from primary, to the serializer's T.
   */
  override fun c(inv: Any?): Any? {
    val body = inv as ng.k0_2
    val serializer = secondary as qd.c_2
    val loader = primary as fg.a_2
    val it = body.r()
    return (serializer.T as kg.c_2).b(loader, it)
  }

  /**
   * Returns a cached value per version and falls back to the checker in secondary only when no
   * cached entry settles it. -1 marks a miss, so -1 itself is never stored.
   */
  fun findOrCreateId(
    context: Context,
    versionProvider: la.c_2
  ): Int {
    na.c0_2.g(context)
    na.c0_2.g(versionProvider)
    val version = versionProvider.a()
    val cached = primary as SparseIntArray
    // The fast path only reads, under the same lock as the slow path below.
    val id = synchronized(cached) { cached.get(version, -1) }
    if (id != -1) {
      return id
    }
    val ids = primary as SparseIntArray
    synchronized(ids) {
      // A higher version already cached as 0 gives 0 without asking the checker
      var result = 0
      var index = 0
      while (true) {
        if (index >= ids.size()) {
          // -1 means no higher version allowed a shortcut. For example, with cache {20:0}, version
          // 15 gives 0, while version 25 asks the checker.
          result = -1
          break
        }
        val key = ids.keyAt(index)
        if (key > version && ids.get(key) == 0) {
          break
        }
        index++
      }
      if (result == -1) {
        result = (secondary as ka.e_2).c(context, version)
      }
      // Both shortcut and checker results are cached for this version, so the next call takes the
      // fast path.
      ids.put(version, result)
      return result
    }
  }

  /**
   * Each map is copied under its own lock and the copies are walked, so callbacks that change the
   * maps do not break the loops. An entry is failed when force is true or its Boolean value is
   * true.
   */
  fun failPendingCalls(force: Boolean, status: Status) {
    val resultsMap = primary as Map<Any?, Any?>
    val results = synchronized(resultsMap) { HashMap(resultsMap) }
    val tasksMap = secondary as Map<Any?, Any?>
    val tasks = synchronized(tasksMap) { HashMap(tasksMap) }
    for (entry in results.entries) {
      if (force || entry.value as Boolean) {
        (entry.key as com.google.android.gms.common.api.internal.BasePendingResult<*>).forceFailureUnlessReady(status)
      }
    }
    for (entry in tasks.entries) {
      if (!force && !(entry.value as Boolean)) {
        continue
      }
      (entry.key as qb.j).c(ApiException(status))
    }
  }

  /**
   * Used by the kind-19 instance. It removes its task source from the secondary map of the kind-17
   * handler, the tasks map that failPendingCalls walks.
   */
  override fun i(task: qb.i_2) {
    ((secondary as MultiModeHandler).secondary as MutableMap<Any?, Any?>).remove(primary as qb.j)
  }

  override fun toString(): String {
    // Kind 0 prints both bounds. Kind 27 prints the simple class name and the addParam entries,
    // for example Foo with "a=1" and "b=2" gives "Foo{a=1, b=2}". Other kinds use the default.
    return when (kind) {
      0 -> "Bounds{lower=" + (primary as y4.b_2) + " upper=" + (secondary as y4.b_2) + "}"
      27 -> {
        val result = StringBuilder(100)
        result.append(secondary!!::class.java.simpleName).append('{')
        val size: Int = (primary as ArrayList<String>).size
        for (index in 0 until size) {
          result.append((primary as ArrayList<String>)[index])
          if (index < size - 1) {
            result.append(", ")
          }
        }
        result.append('}')

        result.toString()
      }
      else -> (super.toString())
    }
  }

  /**
   * Each emission carries a counter one higher than the previous one, starting after Int.MIN_VALUE
   * from the kind-25 constructor.
   */
  fun emitValue(value: Any?) {
    val flowHolder = primary as xf.f1_2
    val next = ne.j(((flowHolder.value as ne.j).S as Number).toInt() + 1, value)
    flowHolder.l(
      null,
      next
    )
  }

  fun onPrepareActionMode(mode: k.a_2, menu: Menu): Boolean {
    f0_2.c((secondary as i.b0_2).s0)
    val wrapper = primary as com.google.firebase.messaging.y_2
    val callback = wrapper.T as ActionMode.Callback
    val wrappedMode = wrapper.h(mode)
    val menus = wrapper.W as t0.q0_2
    // Wrapped menus are cached per menu in W, so repeated prepare calls reuse the same wrapper.
    var wrappedMenu = menus.get(menu) as Menu?
    if (wrappedMenu == null) {
      wrappedMenu = l.b0_2(wrapper.U as Context, menu as l.m_2)
      menus.put(menu, wrappedMenu)
    }
    return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
  }

  /**
   * The callback is told first. Then a pending p0 callback is removed, any animation in q0 is
   * stopped, and a new one built from n0 replaces it before m0 is cleared.
   */
  fun onDestroyActionMode(mode: k.a_2) {
    val wrapper = primary as com.google.firebase.messaging.y_2

    (wrapper.T as ActionMode.Callback).onDestroyActionMode(wrapper.h(mode))

    val host = secondary as i.b0_2
    if (host.o0 != null) {
      host.d0.decorView.removeCallbacks(host.p0)
    }
    if (host.n0 != null) {
      host.q0?.b()

      val exitAnim = o0_2.a(
        host.n0
      )
      exitAnim.a(0.0f)
      host.q0 = exitAnim
      exitAnim.d(
        i.r_2(
          2,
          this
        )
      )
    }
    host.m0 = null
    f0_2.c(host.s0)
    host.H()
  }

  override fun a(call: ih.d_2, e: Throwable) {
    (secondary as ih.m_2).S.execute(
      androidx.fragment.app.e_2(
        this,
        primary as ih.g_2,
        e,
        6
      )
    )
  }

  /**
   * Recounts from empty on each call, keyed by what the factory in primary returns for each item.
   * Items of one key get counts 1 through 7; the eighth finds 7 and is removed, so at most seven
   * per key remain.
   */
  override fun k(entries: p3.q1_2) {
    val targets = secondary as t0.b0_2
    targets.a()
    val utility = entries.T as t0.d0_2
    val keys = utility.b
    val metadata = utility.c

    // Walks the linked entries; one whose key was already counted 7 times is dropped
    var index: Int = utility.e
    while (index != Int.MAX_VALUE) {
      // The next index sits in the 31 bits above bit 31 of the metadata word. A value of
      // 0x7fffffff equals Int.MAX_VALUE and ends the walk.
      val nextIndex: Int = (metadata[index] shr 31 and 0x7fffffffL).toInt()
      val item = keys[index]
      val key = (primary as i1.t_2).b(item)
      val targetIndex = targets.d(key)
      val value = if (targetIndex >= 0) targets.c[targetIndex] else 0
      if (value == 7) {
        entries.remove(item)
      } else {
        targets.h(value + 1, key)
      }
      index = nextIndex
    }
  }

  /**
   * Two items count as equal when the factory maps them to equal keys.
   */
  override fun e(a: Any?, b: Any?): Boolean = (primary as i1.t_2).b(a) == (primary as i1.t_2).b(b)

  override fun d(): Type {
    return primary as Type
  }

  override fun y(throwable: Throwable) {
    when (kind) {
      8 -> {
        val target: Int = (primary as j0.l_2).f
        // For kinds 8 and 13, target 2 failing with cancellation gets its own message without the
        // throwable; other failures are logged with target and throwable.
        if (target == 2 && throwable is CancellationException) {
          h2_2.a(
            "SurfaceProcessorNode",
            "Downstream VideoCapture failed to provide Surface."
          )
        } else {
          h2_2.i(
            "SurfaceProcessorNode",
            "Downstream node failed to provide Surface. Target: " + of_2.a(target),
            throwable
          )
        }
      }
      13 -> {
        val target: Int = (primary as j0.l_2).f
        if (target == 2 && throwable is CancellationException) {
          h2_2.a(
            "DualSurfaceProcessorNode",
            "Downstream VideoCapture failed to provide Surface."
          )
        } else {
          h2_2.i(
            "DualSurfaceProcessorNode",
            "Downstream node failed to provide Surface. Target: " + of_2.a(target),
            throwable
          )
        }
      }
      else -> {
        val triggerRegistrar = secondary as u2_2
        triggerRegistrar.s()
        val inAppSession = triggerRegistrar.S as mb.q1_2
        triggerRegistrar.a0 = false
        triggerRegistrar.Q()
          .add(
            primary as a4_2
          )
        // Retries with a doubling delay until it passes the configured maximum
        val finalRetryDelaySeconds: Int = mb.e0_2.v0.a(null) as Int
        // b0 starts at 1 and doubles after each scheduled retry. With a maximum of 8, retries wait
        // 1, 2, 4 and 8 seconds; then b0 is 16, so the error is logged, b0 resets to 1 and nothing
        // is rescheduled.
        if (triggerRegistrar.b0 > finalRetryDelaySeconds) {
          triggerRegistrar.b0 = 1
          val logger = inAppSession.X
          mb.q1_2.l(logger)
          logger.a0.c(
            mb.u0_2.A(inAppSession.q().y()),
            mb.u0_2.A(throwable.toString()),
            "registerTriggerAsync failed. May try later. App ID, throwable"
          )
        } else {
          val logger = inAppSession.X
          mb.q1_2.l(logger)
          logger.a0.d(
            "registerTriggerAsync failed. App ID, delay in seconds, throwable",
            mb.u0_2.A(inAppSession.q().y()),
            mb.u0_2.A(triggerRegistrar.b0.toString()),
            mb.u0_2.A(throwable.toString())
          )

          val resendTimeSeconds = triggerRegistrar.b0
          // The scheduler is created once and reused for later retries.
          if (triggerRegistrar.c0 == null) {
            triggerRegistrar.c0 = j2_2(
              triggerRegistrar,
              inAppSession,
              1
            )
          }
          // Delay seconds are converted to milliseconds.
          triggerRegistrar.c0!!.b(resendTimeSeconds * 1000L)
          val current = triggerRegistrar.b0
          triggerRegistrar.b0 = current + current
        }
      }
    }
  }

  override fun onSuccess(result: Any?) {
    when (kind) {
      8 -> {
        val output = result as j0.m_2
        // A ProcessingException is logged here and not rethrown.
        try {
          ((secondary as aa.d_2).T as j0.d_2).c(output)
        } catch (e: ProcessingException) {
          h2_2.c("SurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e)
        }
      }

      13 -> {
        val output = result as j0.m_2
        try {
          ((secondary as b0.e_2).b as j0.n_2).c(output)
        } catch (e: ProcessingException) {
          h2_2.c("DualSurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e)
        }
      }

      else -> {
        // The other kinds clear the a0 flag and reset the retry delay.
        val triggerRegistrar = secondary as u2_2
        triggerRegistrar.s()
        triggerRegistrar.a0 = false
        // A success resets the retry delay to its first step of 1 second.
        triggerRegistrar.b0 = 1
      }
    }
  }

  /**
   * Same fields as the first constructor with the slot order swapped; marker does not affect them.
   */
  constructor(kind: Int, secondary: Any?, primary: Any?, marker: Boolean) {
    this.kind = kind
    this.secondary = secondary
    this.primary = primary
  }

  constructor(context: Context) {
    kind = 28
    na.c0_2.g(context)
    val resources = context.resources
    primary = resources
    // The package name comes from a known string resource, so getStringResource searches that same
    // package.
    secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
  }

  @Throws(RemoteException::class)
  constructor(binder: IBinder) {
    // Exactly one slot ends up non-null, depending on the descriptor; any other descriptor is
    // logged and throws RemoteException.
    kind = 9
    val interfaceName = binder.interfaceDescriptor
    if (interfaceName == "android.os.IMessenger") {
      primary = Messenger(binder)
      secondary = null
    } else {
      if (interfaceName != "com.google.android.gms.iid.IMessengerCompat") {
        Log.w(
          "MessengerIpcClient",
          "Invalid interface descriptor: $interfaceName"
        )

        throw RemoteException()
      }
      secondary = ja.e_2(binder)
      primary = null
    }
  }

  /**
   * Kind 19 with primary set to source and secondary set to the kind-17 handler that i removes
   * from.
   */
  constructor(value: MultiModeHandler, source: qb.j?) : this(19, source, value)

  /**
   * Kind 27 starts with an empty parameter list for addParam and toString.
   */
  constructor(instance: Any?) {
    kind = 27
    secondary = instance
    primary = ArrayList<String>()
  }

  constructor(name: String, value: bb.d_2, options: la.d_2) {
    kind = 15
    secondary = name
    primary = value
  }

  constructor(params: w3_2) {
    kind = 22
    secondary = params
  }

  constructor(ref: mb.r0_2) {
    kind = 1
    primary = ref
  }

  /**
   * Kind 17 uses weak synchronized maps whose entries go once their keys are no longer strongly
   * held. Kind 25 holds the counter flow; kind 29 holds an empty cache and the checker. Other
   * kinds get an animation state at 0.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      17 -> {
        primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
        secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
      }
      25 -> {
        primary = xf.u0_2.c(ne.j(Int.MIN_VALUE, null))
        val flow = primary as xf.f1_2
        secondary = n6.i_2(0, flow)
      }
      29 -> {
        val availability = ka.e_2.e
        primary = SparseIntArray()
        secondary = availability
      }
      else -> {
        val typeConverter = w0.d_2.j
        val initialValue = 0f
        secondary = w0.k_2(
          typeConverter,
          initialValue,
          typeConverter.a.invoke(initialValue) as w0.p_2,
          Long.MIN_VALUE,
          Long.MIN_VALUE,
          false
        )
      }
    }
  }

  /**
   * Kind 11 with field in primary and an empty secondary.
   */
  constructor(field: String) : this(11, field, null)

  /**
   * Kind 3 pairs the key factory with the count table that k reuses on every call.
   */
  constructor(factory: i1.t_2) {
    kind = 3
    primary = factory
    secondary = t0.b0_2()
  }

  constructor(bounds: WindowInsetsAnimation.Bounds) : this(0, y4.b_2.c(bounds.lowerBound), y4.b_2.c(bounds.upperBound))

  /**
   * Kind 26 with the kind-25 handler in primary for b and the owner in secondary for g.
   */
  constructor(owner: n6.k0_2?, retryEventBus: MultiModeHandler) : this(26, retryEventBus, owner)
}
