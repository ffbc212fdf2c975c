/*
 * Runs one of many small deferred actions, chosen by an integer kind and applied to a single
 * untyped payload, as a zero-argument function. Each kind casts the payload to the type its branch
 * expects and either performs a side effect or returns a value. Side effects include layout
 * invalidation, popup checks, cache eviction, channel signalling and resource disposal; returned
 * values include a view, an input connection, a refresh event and a file. Branches that return
 * nothing fall through to a shared Unit result.
 */
package app.tasks

import views.ViewHolder
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.dispatch.SplashHost
import placement.Placement
import co.brivedex.imis.MainActivity
import pager.Pager
import input.InputHolder
import mapping.Mapping
import tables.Lookup
import tables.Table
import java.io.File
import java.util.HashSet
import readers.Holder
import readers.Reader
import kotlin.jvm.internal.Lambda
import refresh.Event
import refresh.LoadKind
import refresh.Refresh
import refresh.RefreshHolder
import lists.Lists
import nodes.Node
import nodes.Provider
import filecache.FileCache
import diffing.Diff
import diffing.Entry
import layout.LayoutChild
import layout.LayoutNodeParent
import layout.LayoutUtils
import layout.OwnerNode
import links.NodeLink
import resources.Resource
import popup.PopupHost
import subscriptions.Closer
import subscriptions.Subscription
import phases.Phase
import exit.ExitHolder
import chain.NodeChain
import channels.ChannelHolder
import measure.Measurer

/**
 * The payload must match the type for its kind; a mismatch fails with ClassCastException at the
 * cast.
 */
class DispatchTask(val kind: Int, val payload: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> { val node = payload as PositionedNode
                // Pending is cleared before dispatching, so a request made during dispatch sees it
                // empty.
                node.pending = null
                Trace.beginSection("OnPositionedDispatch")
                // The finally block closes the trace section even if dispatch throws.
                try { node.dispatchPositioned() } finally { Trace.endSection() }
            }
            1 -> LayoutUtils.measureAll(payload as Placement)
            2 -> return View.inflate(((payload as SplashHost).activity as MainActivity), co.brivedex.ashkade.R.layout.splash_screen_view, null) as ViewGroup
            3 -> {
                val pager = payload as Pager
                // Advancing only when the index equals the current value means a repeated run
                // after the counter has moved does nothing.
                if (pager.index == pager.counter.current()) {
                    pager.counter.setCurrent(pager.counter.current() + 1)
                }
            }
            4 -> return (payload as ViewHolder).view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            5 -> return BaseInputConnection((payload as InputHolder).view, false)
            6 -> return (payload as Holder).value
            7 -> return (payload as Reader).read()
            // Yields null unless the first mapped item is a Refresh whose kind is REFRESH.
            8 -> return ((Lists.firstOrNull((((payload as RefreshHolder).state.source as EventSource).mapping as Mapping).items()) as Event?) as? Refresh)
                ?.takeIf { it.kind == LoadKind.REFRESH }
            9 -> (payload as ChannelHolder).channel.offer(Unit)
            10 -> { val node = payload as Node
                // The job is cancelled only when the state value is false; a null job is skipped.
                if (!(node.state.value as Boolean)) node.job?.cancel()
            }
            11 -> { val comp = (payload as Provider).composition()
                val root = comp.root
                // The slot scan runs only when the change count differs from the lookup table
                // size.
                if (comp.changeCount != ((root.lookupTable() as Lookup).table as Table).size) {
                    val slots = comp.slots
                    val keys = slots.values
                    val bytes = slots.control
                    var i = 0
                    val last = bytes.size - 2
                    // Marks the node of every occupied slot as dirty
                    if (last >= 0) while (true) {
                        var group = bytes[i]
                        if ((group.inv() shl 7 and group and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // For i below last, (i - last).inv() is non-negative, so count is 8;
                            // at i == last it is -1, ushr 31 gives 1, and count is 7.
                            val count = 8 - ((i - last).inv() ushr 31)
                            var j = 0
                            // Each low byte under 128 marks slot i*8+j; shifting by 8 moves to the
                            // next byte.
                            while (j < count) { if ((group and 0xFFL) < 128L) (keys[(i shl 3) + j] as Node).dirty = true; group = group shr 8; j++ }
                            if (count != 8) break
                        }
                        if (i == last) break
                        i++
                    }
                    // A pending measure asks for a remeasure unless one is in progress; otherwise
                    // a relayout is requested unless the root is deactivated.
                    if (root.pendingMeasure != null) {
                        if (!root.layoutState.measuring) root.requestRemeasure()
                    } else if (!root.isDeactivated()) root.requestRelayout()
                }
            }
            // Removal takes the cache lock, so it cannot interleave with other code holding that
            // lock.
            12 -> { synchronized(FileCache.lock) { FileCache.cache.remove((payload as File).absolutePath) } }
            13 -> (payload as Subscription).dispose()
            14 -> { val diff = payload as Diff
                val old = diff.oldSlots; val oldNodes = diff.oldNodes; val newSlots = diff.newSlots
                diff.pending = false
                // A set keeps a child reached from both lists from getting onPositioned twice.
                val dirty = HashSet<LayoutChild>()
                val newNodes = diff.newNodes
                val newItems = newNodes.items; val newCount = newNodes.size
                for (i in 0 until newCount) { val node = newItems[i] as LayoutNodeParent; val ent = newSlots.items[i] as Entry
                    val link = node.link.node as NodeLink
                    if (link.dirty) Diff.collect(link, ent, dirty)
                }
                // The new lists are emptied after the scan so the next diff starts from nothing.
                newNodes.clear(); newSlots.clear()
                val oldItems = oldNodes.items; val oldCount = oldNodes.size
                for (i in 0 until oldCount) { val node = oldItems[i] as LayoutChild; val ent = old.items[i] as Entry
                    if (node.dirty) Diff.collect(node, ent, dirty)
                }
                oldNodes.clear(); old.clear()
                // Callbacks run only after both lists are cleared, so they see the emptied diff
                // state.
                for (child in dirty) { child.onPositioned() }
            }
            15 -> { val state = (payload as LayoutNodeParent).layoutState
                state.owner.needsRemeasure = true
                state.placeable?.let { it.needsLayout = true }
            }
            16 -> { val block = payload as Function1<Measurer, Unit>
                val measurer = OwnerNode.placeholder
                block.invoke(measurer)
                // The block runs first, so the width, height, density and policy it sets are the
                // ones measured.
                measurer.result = measurer.policy.measure(measurer.width, measurer.height, measurer.density)
            }
            17 -> Closer.closeFinally((payload as Resource).closeable, null)
            18 -> {}
            19 -> { val host = payload as PopupHost
                // True only when a popup exists, is visible, and a content size is known.
                return PopupHost.popupFor(host)?.takeIf { it.isVisible } != null && host.popupContentSize != null
            }
            20 -> { val file = (payload as () -> Any?).invoke() as File
                // With no dot, substringAfterLast returns "", so the check fails.
                check(file.name.substringAfterLast('.', "") == "preferences_pb") { "File extension for file: $file does not match required extension for Preferences file: preferences_pb" }
                return file.absoluteFile
            }
            21 -> { val holder = payload as ExitHolder
                // Both values must be the same PostExit object, compared by identity.
                return holder.state.value() === Phase.PostExit && holder.flow.value === Phase.PostExit
            }
            else -> (payload as NodeChain).invoke()
        }
        return Unit
    }
}
