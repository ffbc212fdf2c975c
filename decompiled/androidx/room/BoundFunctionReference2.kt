/*
 * Turns a bound function reference into a two-argument function whose branch is chosen by variant.
 * Variants 0 and 1 start a suspending collection on the receiver, and variant 2 computes a flag
 * from a progression state, stores it and returns it. The last branch responds to a change between
 * two node statuses on a ComposeHost. Gaining activeness notifies the focus callback, launches a
 * coroutine, stores an observer handle, attaches the owner and installs a listener. Losing it
 * disposes the handle and detaches the owner. Both directions then update layout and hand any
 * previous listener over wrapped.
 */
package androidx.room

import callbacks.ReferenceCallback
import flags.FlagState
import flows.FlowHelper
import focus.NodeRef
import focus.NodeStatus
import focusable.ComposeHost
import handles.DisposableHandle
import interaction.ForwardingListener
import interaction.Listener
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch
import app.lambda.SuspendLambdaDispatch
import layout.LayoutUtils
import progress.ProgressionState

class BoundFunctionReference2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val variant: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {

    /**
     * The receiver and both parameters are cast per variant, so mismatched arguments fail with
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            // May return COROUTINE_SUSPENDED instead of a result, and the continuation then
            // receives the result later. Variants 0 and 1 are identical.
            0 -> {
                val block = p1 as (Any?) -> Any?
                val continuation = p2 as Continuation<Any?>
                val holder = receiver as k0_2
                // startCoroutineUninterceptedOrReturn starts the block on the calling thread with
                // no dispatcher until it first suspends.
                return suspend { FlowHelper.collectSafely(holder, block) }
                    .startCoroutineUninterceptedOrReturn(continuation)
            }
            1 -> {
                val block = p1 as (Any?) -> Any?
                val continuation = p2 as Continuation<Any?>
                val holder = receiver as k0_2
                return suspend { FlowHelper.collectSafely(holder, block) }
                    .startCoroutineUninterceptedOrReturn(continuation)
            }
            2 -> {
                val progressionState = p1 as ProgressionState
                // index can be any Number and is truncated by toInt, so 2.7 becomes 2.
                val index = (p2 as Number).toInt()
                val flagState = receiver as FlagState
                // True only when the index is in use and its state is active. The same value is
                // stored in flagState and returned.
                val unmarked = !progressionState.isUnused(index) && progressionState.stateAt(index).isActive()
                flagState.value = unmarked
                return unmarked
            }
            else -> {
                val previous = p1 as NodeRef
                val current = p2 as NodeRef
                val composeHost = receiver as ComposeHost
                // Acts only for an attached host and only when activeness changed between the two
                // statuses. Equal statuses cause no work.
                if (composeHost.isAttached) {
                    // Example: if both statuses are active, or both are inactive, nothing below
                    // runs, not even the focus callback.
                    val active = (current as NodeStatus).isActive()
                    if (active != (previous as NodeStatus).isActive()) {
                        // focusCallback is optional. When present, it is told the new activeness
                        // before any other step runs.
                        composeHost.focusCallback?.invoke(active)
                        if (active) {
                            // No reference to the launched job is kept here.
                            composeHost.scope().launch(block = SuspendLambdaDispatch(composeHost, null, 19))
                            val handleRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                            // The callback receives handleRef so it can fill element while observe
                            // runs.
                            LayoutUtils.observe(composeHost, ReferenceCallback(26, handleRef, composeHost))
                            // handleRef.element is read after observe returns. If it is null, nothing is
                            // activated and observerHandle becomes null.
                            val handle = handleRef.element as DisposableHandle?
                            handle?.activate()
                            composeHost.observerHandle = handle
                            val ownerNode = composeHost.ownerNode
                            // The owner is attached only when its root node is attached.
                            if (ownerNode != null && ownerNode.rootNode().isAttached) {
                                composeHost.findObserver()?.attachOwner(composeHost.ownerNode)
                            }
                        } else {
                            // The handle is disposed and cleared before the owner is detached, so
                            // a later gain stores a fresh one.
                            composeHost.observerHandle?.dispose()
                            composeHost.observerHandle = null
                            composeHost.findObserver()?.attachOwner(null)
                        }
                        // update runs on both gain and loss, after the observer handle and owner
                        // have changed.
                        LayoutUtils.update(composeHost)
                        val slot = composeHost.slot
                        // With no slot, listeners are left alone and activeListener keeps whatever
                        // it held.
                        if (slot != null) {
                            if (active) {
                                // Any previous listener is attached wrapped in a
                                // ForwardingListener and forgotten before the new one is recorded.
                                // Losing activeness does the same, without a replacement.
                                val forwardingListener = composeHost.activeListener
                                if (forwardingListener != null) {
                                    composeHost.attachListener(slot, ForwardingListener(forwardingListener))
                                    composeHost.activeListener = null
                                }
                                // The new Listener is attached unwrapped and kept in
                                // activeListener, so the next change can hand it over wrapped.
                                val listener = Listener()
                                composeHost.attachListener(slot, listener)
                                composeHost.activeListener = listener
                            } else {
                                val forwardingListener = composeHost.activeListener
                                if (forwardingListener != null) {
                                    composeHost.attachListener(slot, ForwardingListener(forwardingListener))
                                    composeHost.activeListener = null
                                }
                            }
                        }
                    }
                }
                // Unit is returned whether or not any work was done.
                return Unit
            }
        }
    }
}
