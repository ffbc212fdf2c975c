/*
 * Keeps an integer tag and a value whose runtime type the tag decides; every method casts value to
 * the one type it needs, so each method works only on an instance built with the matching tag. The
 * constructors fill value, and the callback methods and helpers then read it. These cover menu
 * events, event logging by app id, preview surface requests, capture session failures, a
 * depth-sorted node set, a state flow, a consent map and JSON writing. toString and onSuccess
 * branch on tag directly. A wrong tag makes the cast throw ClassCastException.
 */
package app.compat

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Rational
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import b0.n0_2

import com.google.firebase.messaging.y_2

import e0.c_2

import fb.cb_2
import fb.dh_2
import fb.fe
import fb.h2_2

import app.internal.o_2

import i1.a0_2

import java.io.IOException
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.util.EnumMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

import l.e0_2
import l.k_2
import l.m_2
import l.x

import m.x0_2

import ma.i_2

import mb.d2_2
import mb.h_2
import mb.j1_2
import mb.l4
import mb.q1_2
import mb.q4_2

import app.coroutine.b2_2
import app.coroutine.x1_2

import na.q_2

import p0.r_2
import p0.u_2

import p5.a1_2
import p5.b1_2
import p5.i0_2
import p5.t0_2

import pa.e_2

import qb.f_2
import qb.j
import qb.p_2

import r3.h0_2
import r3.v1_2

import s.m0_2
import s.s_2

import u.d_2

import z.f1_2
import z.u0_2

/** Holds a tag that selects the behaviour and the value that behaviour works on. */
class TaggedWrapper(@JvmField val tag: Int, value: Any?) :
    jc.a_2,
    x,
    x0_2,
    k_2,
    q4_2,
    u0_2,
    i_2,
    f_2,
    c_2 {

    /**
     * Several secondary constructors replace this after the primary constructor has stored null,
     * so its type is settled only once construction ends.
     */
    @JvmField var value: Any? = value

    /**
     * Tag 27 leaves value null, and any tag not listed, such as 6, gets an empty EnumMap keyed by
     * d2_2. Tag 10 hands this instance to y_2 while it is still being built.
     */
    constructor(tag: Int) : this(tag, null) {
        value =
            when (tag) {
                10 -> y_2(this)
                14 -> MutableStateFlow<a1_2>(b1_2.b)
                18 -> p_2()
                20 -> v1_2(r3.f_2.b)
                21 -> LinkedHashSet<Any?>()
                27 -> null
                else -> EnumMap<d2_2, h_2>(d2_2::class.java)
            }
    }

    /**
     * Tag 17 keeps the listener so that onSuccess can call its d().
     */
    constructor(
        outer: TaggedWrapper,
        listener: qb.g_2,
    ) : this(
        17,
        listener,
    )

    /**
     * The entries are copied into a fresh EnumMap, so later putConsent or setConsentStatus calls
     * never change the caller's map.
     */
    constructor(
        map: EnumMap<d2_2, h_2>,
    ) : this(6, null) {
        val copy = EnumMap<d2_2, h_2>(d2_2::class.java)
        value = copy
        copy.putAll(map)
    }

    constructor(
        source: d0.l_2,
    ) : this(24, AtomicInteger(0))

    /**
     * Tag 28 stores the flag in an AtomicBoolean; every other tag passes this instance and the
     * flag to q_2.
     */
    constructor(
        supported: Boolean,
        tag: Int,
    ) : this(tag, null) {
        value =
            when (tag) {
                28 -> AtomicBoolean(supported)
                else -> com.google.firebase.messaging.q_2(this, supported)
            }
    }

    /**
     * The target is reachable only through a WeakReference, so this wrapper does not keep it
     * alive.
     */
    constructor(
        target: p2.c_2,
    ) : this(0, null) {
        value = WeakReference(target)
    }

    /**
     * On API 28 and above the handler is not used; below 28 it is wrapped by t.g_2 first.
     */
    constructor(
        session: CameraCaptureSession,
        handler: Handler,
    ) : this(
        25,
        null as Any?,
    ) {
      value =
          if (Build.VERSION.SDK_INT >= 28) {
            t.f_2(
                session,
                null,
            )
          } else {
            ng.o_2(
                session,
                t.g_2(handler),
            )
          }
    }

    constructor(
        device: CameraDevice,
        handler: Handler,
    ) : this(26, null) {
      value =
          if (Build.VERSION.SDK_INT >= 28) {
            // requireNonNull throws NullPointerException for a null device on this branch only.
            t.l_2(
                Objects.requireNonNull(device),
                null,
            )
          } else {
            t.k_2(device, t.m_2(handler))
          }
    }

    constructor(
        ls: LongArray?,
    ) : this(
        16,
        null as Any?,
    ) {
      // Appends a copy of ls to a new list at position list.b, while a null ls gives an empty list
      // of capacity 16.
      val list: t0.x
      if (ls != null) {
        val elements: LongArray = ls.copyOf(ls.size)
        list = t0.x(elements.size)
        val index = list.b
        if (index < 0) {
          u0.a_2.d("")
          throw NullPointerException()
        }
        if (elements.size != 0) {
          // Capacity grows to the larger of the needed size and one and a half times the old one;
          // for example, capacity 4 needing 7 becomes max(7, 6) = 7.
          val newSize = elements.size + index
          val content = list.a
          if (content.size < newSize) {
            list.a = content.copyOf(Math.max(newSize, content.size * 3 / 2))
          }
          val target = list.a
          val size = list.b
          // make room for the new elements before copying them in
          if (index != size) {
            // Shifts any existing tail right by elements.size; it is skipped when appending at the
            // end.
            target.copyInto(target, elements.size + index, index, size)
          }
          elements.copyInto(target, index, 0, elements.size)
          // The size is raised only after the copy, so list.b still marks the insert point during
          // the copy.
          list.b += elements.size
        }
      } else {
        list = t0.x(16)
      }
      value = list
    }

    constructor(threadFactory: og.d_2) :
        this(
            19,
            ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(),
                threadFactory,
            ),
        )

  /**
   * When a presenter exists and its h() returns true, the providers are not notified. Iterating a
   * CopyOnWriteArrayList walks a snapshot, so providers added during the loop are not visited.
   */
  override fun l(menu: m_2) {
    val toolbar = value as Toolbar
    val presenter = toolbar.S.o0
    if (presenter != null && presenter.h()) {
      return
    }
    for (provider in toolbar.B0.b as CopyOnWriteArrayList<o_2>) {
      (provider as androidx.fragment.app.x0_2).a.t(menu)
    }
  }

  override fun a(appId: String?,
      name: String?,
      params: Bundle?) {
    val measurement = value as l4
    // TextUtils.isEmpty treats null as empty, so a missing app id only logs a warning with the
    // event name, and only when d0 is set.
    if (TextUtils.isEmpty(appId)) {
      val scope = measurement.d0
      if (scope != null) {
        val logger = scope.X
        q1_2.l(logger)
        logger.X.b(
            name,
            "AppId not known when logging event")
      }
      return
    }

    // The event is posted as a dh_2 task through measurement.d() rather than handled here.
    measurement.d().B(dh_2(this, appId, name, params))
  }

  override fun b(menu: m_2, allClosing: Boolean) {
    // For e0_2 menus, c(false) runs on z.k() before the callback is told.
    if (menu is e0_2) {
      menu.z.k().c(false)
    }

    val callback = (value as m.k_2).W
    callback?.b(menu, allClosing)
  }

  override fun c(menu: m_2): Boolean {
    val presenter = value as m.k_2
    // The presenter's own menu U is never forwarded. Other menus must be e0_2 with a non-null A,
    // or this throws.
    if (menu === presenter.U) {
      return false
    }

    Objects.requireNonNull((menu as e0_2).A)
    val callback = presenter.W
    return callback?.c(menu) ?: false
  }

  override fun g(
      request: f1_2,
  ) {
    // When cb_2.b() is false, the request is handed with this instance to a task on the context's
    // executor and nothing else happens here.
    if (!cb_2.b()) {
      w4.d_2.c(
            (value as p0.j).context,
        ).execute(org.maplibre.android.snapshotter.a_2(2, this, request))
      return
    }

    h2_2.a("PreviewView", "Surface requested by Preview.")
    val camera = request.d
    (value as p0.j).d0 = camera.n()
    val c0_3 = (value as p0.j).c0_3
    val rect = camera.f().c()
    Rational(
        rect.width(),
        rect.height(),
    )
    // The crop rect is written under c0_3's lock.
    synchronized(c0_3) {
      c0_3.b = rect
    }
    request.b(
        w4.d_2.c(
            (value as p0.j).context,
        ),
        n0_2(this, camera, request, 6),
    )
    val view = (value as p0.j)
    val current = view.T
    val scaleType = view.S
    // A new implementation is built when the current one is not r_2, or when p0.j.b reports true
    // for this request and scale type. u_2 is chosen when b is true and r_2 otherwise, so an
    // existing r_2 is kept only when b is false.
    if (current !is r_2 || p0.j.b(
            request,
            scaleType,
        )
    ) {
      val target = (value as p0.j)
      val implementation: p0.k_2
      if (p0.j.b(
              request,
              target.S,
          )
      ) {
        val owner = (value as p0.j)
        val textureImplementation = u_2(
            owner,
            owner.V,
        )
        implementation = textureImplementation
        textureImplementation.i = false
        textureImplementation.k = AtomicReference()
      } else {
        val owner = (value as p0.j)
        implementation = r_2(owner, owner.V)
      }
      target.T = implementation
    }

    val stateView = (value as p0.j)
    // The same observer is stored in b0, registered on camera.e() and passed to T.e, so all three
    // refer to one instance.
    val observer = j1.r_2(
        camera.n(),
        stateView.a0,
        stateView.T,
    )
    (value as p0.j).b0.set(observer)

    camera.e().i(
        w4.d_2.c(
            (value as p0.j).context,
        ),
        observer,
    )

    (value as p0.j).T.e(
        request,
        n0_2(this, observer, camera, 7),
    )

    val parent = (value as p0.j)
    // addView throws for a view that already has a parent, so U is added only when indexOfChild
    // reports it missing.
    if (parent.indexOfChild(parent.U) == -1) {
      val host = (value as p0.j)
      host.addView(
          host.U,
      )
    }
  }

  /**
   * Always returns false; the three page callbacks below do nothing.
   */
  override fun n(menu: m_2,
      item: MenuItem) : Boolean {
    return false
  }

  override fun f(position: Int, offset: Float) {
  }

  override fun d(state: Int) {
  }

  override fun e(position: Int) {
  }

  override fun onSuccess(
      result: Any?,
  ) {
    // Only tag 17 reacts, and the result is ignored.
    when (tag) {
      17 -> {
        (value as qb.g_2).d()
      }

      else -> {}
    }
  }

  override fun accept(client: Any?, completionSource: Any?) {
    val source = completionSource as j
    val service: ab.a_2 = (client as e_2).n() as pa.c_2
    val request = (value as q_2)
    // The parcel is recycled in finally even if transact throws; in that case source.b is never
    // reached and the error propagates.
    val parcel = service.a()
    ab.c_2.b(
        parcel,
        request,
    )

    try {
      // The call passes a null reply parcel, so nothing is read back.
      service.e.transact(1, parcel, null, 1)
    } finally {
      parcel.recycle()
    }

    source.b(null)
  }

  fun addNode(node: h0_2,) {
    // For an unattached node the message goes to o3.a_2.b, and the add happens only if that call
    // returns.
    if (!node.I()) {
      o3.a_2.b(
          "DepthSortedSet.add called on an unattached node")
    }

    (value as v1_2).add(node)
  }

  fun getState(): a1_2 {
    return (value as MutableStateFlow<a1_2>).value
  }

  fun toJson(data: Any?,) : String {
      val stringWriter = StringWriter()

      try {
        // The writer context takes the config's S, T, U and V fields; j() and the flush finish the
        // output before the text is read.
        val config = value as lc.d_2
        val context =
            lc.e_2(
                stringWriter,
                config.S,
                config.T,
                config.U,
                config.V,
            )
        context.h(data)
        context.j()
        context.b.flush()
      } catch (ioException: IOException) {
        // writing to a StringWriter; whatever was written is returned
      }

    return stringWriter.toString()
  }

  fun addSuccessListener(listener: qb.g_2) {
    // The wrapper is built with tag 17, so when p_2 calls its onSuccess the listener's d() runs.
    val callback = TaggedWrapper(this, listener)
    (value as p_2).c(qb.k_2.a, callback)
  }

  override fun toString(): String =
      when (tag) {
        // Starts with "1" and appends each type's S in d2_2 declaration order, with missing
        // entries treated as UNSET. For example, two types, one API and one absent, give "1" +
        // API.S + UNSET.S.
        6 -> {
          val builder = StringBuilder("1")
          for (type: d2_2 in d2_2.values()) {
            val consentState: h_2 =
                (value as EnumMap<d2_2, h_2?>).get(type) ?: h_2.UNSET

            builder.append(consentState.S)
          }
          builder.toString()
        }
        20 -> (value as v1_2).toString()
        else -> super.toString()
      }

  fun removeNode(node: h0_2,) : Boolean {
    if (!node.I()) {
      o3.a_2.b(
          "DepthSortedSet.remove called on an unattached node")
    }

    return (value as v1_2).remove(node)
  }

  /**
   * Any other exception from the b2_2 block propagates unchanged.
   */
  suspend fun runCoroutine(source: d2.l_2) {
    try {
      coroutineScope(b2_2(this, source, null, 0))
    } catch (abort: x1_2) {
      // only aborts raised for this instance end the run quietly
      if (abort.S !== this) {
        throw abort
      }
    }
  }

  /**
   * This is a compare-and-set loop that retries when another thread changed the value between the
   * read and the set. t0_2 and b1_2.b always give way to the new state. p5.c_2 keeps the higher a:
   * current a=3 with new a=5 takes the new state, while new a=3 keeps current. i0_2 never changes,
   * and any other state throws.
   */
  fun setState(newState: a1_2,) {
    val flow = value as MutableStateFlow<a1_2>
    while (true) {
      val current = flow.value

      val next: a1_2
      if (current is t0_2 || current == b1_2.b) {
        next = newState
      } else if (current is p5.c_2) {
        next =
            if (newState.a > current.a) {
              newState
            } else {
              current
            }
      } else if (current is i0_2) {
        next = current
      } else {
        throw NoWhenBranchMatchedException()
      }

      if (flow.compareAndSet(current, next)) {
        break
      }
    }
  }

  /**
   * Maps level 1 to e0, 2 to Y, Z or X, 4 to f0 and 5 to b0, c0 or a0; any other level, including
   * 3, uses d0. With one to three args the matching overload is used; zero or more than three args
   * logs only the message.
   */
  fun logAtLevel(level: Int, message: String?, args: List<*>, primary: Boolean, alternate: Boolean) {
    val owner: a0_2 = value as j1_2
    val logger = (owner.S as q1_2).X
    q1_2.l(logger)
    val target =
        when (level - 1) {
          0 -> logger.e0
          1 -> if (primary) logger.Y else if (!alternate) logger.Z else logger.X
          3 -> logger.f0
          4 -> if (primary) logger.b0 else if (!alternate) logger.c0 else logger.a0
          else -> logger.d0
        }
    when (args.size) {
      1 -> target.b(args[0], message)
      2 -> target.c(args[0], args[1], message)
      3 -> target.d(message, args[0], args[1], args[2])
      else -> target.a(message)
    }
  }

  /**
   * Both -20 and 0 map to API; for example 30 gives INITIALIZATION and 5 gives UNSET.
   */
  fun setConsentStatus(type: d2_2, consentState: Int,) {
    (value as EnumMap<d2_2, h_2?>).put(
        type,
        when (consentState) {
              -30 -> h_2.TCF
              -20 -> h_2.API
              -10 -> h_2.MANIFEST
              0 -> h_2.API
              30 -> h_2.INITIALIZATION
              else -> h_2.UNSET
            },
        )
  }

  /**
   * Overwrites any earlier state for the type.
   */
  fun putConsent(type: d2_2, state: h_2) {
    (value as EnumMap<d2_2, h_2?>).put(
        type,
        state,
    )
  }

  override fun y(error: Throwable) {
    // q() runs on every failure while holding a's lock. Logging and d() follow only in states 3, 5
    // or 6, and not for CancellationException.
    synchronized((value as m0_2).a) {
      (value as m0_2).d.q()
      val state: Int =
          s_2.l(
              (value as m0_2).i,
          )
      if ((state == 3 || state == 5 || state == 6) &&
          error !is CancellationException) {
        h2_2.i(
            "CaptureSession",
            "Opening session with fail " + s_2.n((value as m0_2).i),
            error)
        (value as m0_2).d()
      }
    }
  }

  companion object {
    @JvmStatic
    fun fromCameraCharacteristics(
        characteristics: t.i_2,
    ): TaggedWrapper {
      // Yields tag 29 only on API 33 or higher when the profiles key is present; in every other
      // case it returns d_2.a. The fe.e check always passes here because the branch already
      // requires API 33.
      val sdkInt = Build.VERSION.SDK_INT
      var result: TaggedWrapper? = null
      if (sdkInt >= 33) {
        val profiles =
            characteristics.a(
                CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES,
            ) as DynamicRangeProfiles?
        if (profiles != null) {
          fe.e(
              "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
              sdkInt >= 33,
          )
          result = TaggedWrapper(
              29,
              u.c_2(profiles),
          )
        }
      }
      return result ?: d_2.a
    }
  }
}
