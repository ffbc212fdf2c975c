/*
 * Runs one of twenty-two small coroutine bodies, chosen by kind and packed into a single
 * two-argument SuspendLambda. A caller builds an instance with a kind and a captured object.
 * invoke calls create to make a fresh copy bound to the given completion, then starts that copy
 * through invokeSuspend with a Unit success result. Inside invokeSuspend, label is the step of a
 * resume state machine: it is set just before each suspending call, so the later resume lands in
 * the branch that only unwraps the result. Kinds 6 and 9 instead carry a scroll index in label and
 * finish without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.lambda

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import animation.AnimatedTarget
import animation.AnimatedValue
import animation.AnimationFunctions
import animation.AnimationRunner
import channels.SignalChannel
import client.ClientWrapper
import collectors.NoOpCollector
import common.EmptyResult
import components.OffsetAnimationState
import components.StateObserver
import components.SuspendAction
import concurrent.Awaitable
import concurrent.DeferredResult
import concurrent.Scopes
import effects.EffectLambda
import flows.FlowOps
import flows.Stream
import gestures.TapHandling
import grid.GridScrollState
import interaction.InteractionTracker
import jobs.WorkerLambda
import list.ListScrollState
import model.Snapshot
import platform.FrameCallbackAdapter
import platform.FrameClocks
import pointer.PointerInputNode
import repository.DataRepository
import snapshot.ItemList
import tasks.SuspendTask
import text.DrawCallback
import text.DrawTracker
import text.FrameLambda
import text.PressTarget
import text.SelectionState
import worker.Worker
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Arity 2 is passed to SuspendLambda to match the two-argument invoke. One class serves every
 * kind: kind and captured stay fixed while label changes as a body runs.
 */
class SuspendLambdaDispatch : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * Selects the body in both create and invokeSuspend. Values 0 to 20 have their own branches,
     * and any other value, including the 21 set by the Function1 constructor, falls to the
     * wrapped-block branch.
     */
    val kind: Int
    /**
     * Starts at 0 and is moved to 1 just before a suspending call in most kinds (kind 11 uses 2,
     * kind 20 uses 1 or 2), so a resume with any other value throws. In kinds 6 and 9 it is the
     * scroll index and no body changes it.
     */
    var label: Int = 0

    /**
     * The object the selected body acts on; its expected type depends on kind and is enforced by
     * the casts in create and invokeSuspend.
     */
    val captured: Any?

    // variant selected by kind, with its captured value
    constructor(captured: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.captured = captured
    }

    // wraps another suspend block that is run as kind 21
    constructor(captured: Function1<*, *>, completion: Continuation<Any?>?) : super(2, completion) {
        // Kind is fixed at 21 here, and create's else branch comes back through this constructor
        // for any kind outside 0 to 20.
        this.kind = 21
        // The Function1 is stored as a SuspendLambda, so a plain function that is not one fails
        // this cast with ClassCastException.
        this.captured = captured as SuspendLambda
    }

    // scroll variants also capture an index, kept in label
    constructor(captured: ScrollTarget, label: Int, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.captured = captured
        // Label doubles as the scroll index; passing it in is what lets create carry the index
        // into the fresh copy. For example, an instance built with label 7 and kind 6 makes a copy
        // that calls scrollTo(7).
        this.label = label
    }

    /**
     * Builds a new instance with the same kind and captured object, bound to completion, so each
     * invoke starts from label 0 and leaves the receiver's own label untouched. Kinds 6 and 9 also
     * copy label so their index survives the copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            0 -> SuspendLambdaDispatch(captured as ChannelHolder, continuation, 0)
            1 -> SuspendLambdaDispatch(captured as androidx.room.g1_2, continuation, 1)
            2 -> SuspendLambdaDispatch(captured as OffsetAnimationState, continuation, 2)
            3 -> SuspendLambdaDispatch(captured as AnimatedValue, continuation, 3)
            4 -> SuspendLambdaDispatch(captured as StateObserver, continuation, 4)
            5 -> SuspendLambdaDispatch(captured as SuspendAction, continuation, 5)
            6 -> SuspendLambdaDispatch(captured as ListScrollState, label, continuation, 6)
            7 -> SuspendLambdaDispatch(captured as SuspendTask, continuation, 7)
            8 -> SuspendLambdaDispatch(captured as DataRepository, continuation, 8)
            9 -> SuspendLambdaDispatch(captured as GridScrollState, label, continuation, 9)
            10 -> SuspendLambdaDispatch(captured as EffectLambda, continuation, 10)
            11 -> SuspendLambdaDispatch(captured as PointerInputNode, continuation, 11)
            12 -> SuspendLambdaDispatch(captured as Worker, continuation, 12)
            13 -> SuspendLambdaDispatch(captured as InteractionTracker, continuation, 13)
            14 -> SuspendLambdaDispatch(captured as ClientWrapper, continuation, 14)
            15 -> SuspendLambdaDispatch(captured as AnimationRunner, continuation, 15)
            16 -> SuspendLambdaDispatch(captured as DeferredResult, continuation, 16)
            17 -> SuspendLambdaDispatch(captured as Stream, continuation, 17)
            18 -> SuspendLambdaDispatch(captured as SelectionState, continuation, 18)
            19 -> SuspendLambdaDispatch(captured as PressTarget, continuation, 19)
            20 -> SuspendLambdaDispatch(captured as DrawTracker, continuation, 20)
            else -> SuspendLambdaDispatch(captured as Function1<*, *>, continuation)
        } as Continuation<Unit>
    }

    /**
     * Each call runs a new copy made by create, and the copy's invokeSuspend result is returned
     * unchanged except for the kinds handled specially below.
     */
    override fun invoke(value: Any?, completion: Any?): Any? = when (kind) {
        // these variants never suspend, so Unit is returned
        6, 9 -> (create(value, completion as Continuation<*>) as SuspendLambdaDispatch)
            .invokeSuspend(Result.success(Unit)).let { Unit }
        // the frame loop never completes
        20 -> (create(value, completion as Continuation<*>) as SuspendLambdaDispatch)
            .invokeSuspend(Result.success(Unit)).let { COROUTINE_SUSPENDED }
        else -> (create(value, completion as Continuation<*>) as SuspendLambdaDispatch)
            .invokeSuspend(Result.success(Unit))
    }

    /**
     * Every branch calls result.getOrThrow() before doing anything else, so a failed Result handed
     * in on resume is rethrown inside the body.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    // On resume, the value delivered for withScope is returned unchanged as this
                    // coroutine's result.
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val channel = (captured as ChannelHolder).channel as SignalChannel
                label = 1
                // The channel is handed to a ChannelScopeLambda run by Scopes.withScope; whatever
                // that returns, COROUTINE_SUSPENDED included, becomes this body's result.
                return Scopes.withScope(ChannelScopeLambda(channel, null, 0), this)
            }
            1 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val runner = captured as androidx.room.g1_2
                    label = 1
                    // g1_2.f runs on this continuation. Unit is returned whether it finishes at
                    // once or after a resume, and its own result is dropped.
                    if (runner.f(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            2 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val offset = (captured as OffsetAnimationState).offset
                    val target = 0.0f
                    label = 1
                    // Animates the state's offset to 0f, leaving the remaining arguments to
                    // animateToWithDefaults; once it finishes, directly or after a resume, the
                    // body returns Unit.
                    if (AnimatedValue.animateToWithDefaults(offset, target, null, null, this, 14) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            3 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val animatedValue = captured as AnimatedValue
                    val target = 0.0f
                    label = 1
                    // Works like kind 2, except that the captured AnimatedValue itself is driven
                    // to 0f.
                    if (AnimatedValue.animateToWithDefaults(animatedValue, target, null, null, this, 14) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            4 -> {
                val observer = captured as StateObserver
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // A fresh y_2 is made on each start of this body and passed with the observer
                    // into the m_2 collector.
                    val res = kotlin.jvm.internal.y_2()
                    val stream = observer.source.asFlow()
                    val collector = androidx.room.m_2(4, res, observer)
                    label = 1
                    // The body stays suspended for as long as the flow collection runs, and
                    // returns Unit when it ends.
                    if (stream.collect(collector, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            5 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val action = captured as SuspendAction
                    label = 1
                    // The action runs on this continuation; its own result is dropped and Unit is
                    // returned.
                    if (action.invoke(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            6 -> {
                result.getOrThrow()
                val scrollState = captured as ListScrollState
                // There is no suspension point here: the index held in label goes straight to
                // scrollTo. An instance built with label 3 scrolls to 3 and returns Unit.
                scrollState.scrollTo(label)
                return Unit
            }
            7 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val task = captured as SuspendTask
                    label = 1
                    if (task.execute(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            8 -> {
                val value: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    // On resume, the first value arrives through result and goes on to the
                    // snapshot check below.
                    value = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val stream = (captured as DataRepository).store.source.observe()
                    label = 1
                    // firstValue may return the value at once or return COROUTINE_SUSPENDED; the
                    // body leaves here in the second case.
                    value = FlowOps.firstValue(stream, this)
                    if (value == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // A null snapshot is reported as EmptyResult.INSTANCE; otherwise the snapshot's
                // items are returned.
                val snapshot = value as Snapshot?
                return if (snapshot != null) snapshot.items() else EmptyResult.INSTANCE
            }
            9 -> {
                result.getOrThrow()
                val gridState = captured as GridScrollState
                val index = label
                // Example with label 5: a current index of 3, or index 5 with offset 12, triggers
                // the prefetch reset; index 5 with offset 0 skips it. In every case the position
                // is then set to (5, 0).
                val position = gridState.position
                // a changed position invalidates the prefetch state
                if (position.index.current() != index || position.offset.current() != 0) {
                    val prefetch = gridState.prefetch
                    prefetch.d()
                    prefetch.b = null
                }
                position.update(index, 0)
                // pending is cleared after the update, and a remeasure is requested when
                // remeasurement is non-null.
                position.pending = null
                gridState.remeasurement?.remeasure()
                return Unit
            }
            10 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The target state is read from the EffectLambda's own captured field, so that
                    // field must hold an AnimatedTarget or the cast fails.
                    val state = (captured as EffectLambda).captured as AnimatedTarget
                    val target = 0.0f
                    // A spring is built by springWithDefaults from these literal arguments, and
                    // animateWithDefaults then drives the state to 0f with it.
                    val anim = AnimationFunctions.springWithDefaults(0.0f, 400.0f, 0.5f, 1)
                    label = 1
                    if (AnimationFunctions.animateWithDefaults(state, target, anim, true, null, this, 8) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            11 -> {
                val node = captured as PointerInputNode
                if (label != 0) {
                    // A resume accepts label 1 or 2, although this branch itself sets only 2.
                    if (label != 1 && label != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val handler: PointerInputEventHandler = node.handler
                    label = 2
                    // the handler's invoke is a suspend extension, so it is started on this continuation
                    val runHandler: suspend PointerInputScope.() -> Unit = { with(handler) { invoke() } }
                    // startCoroutineUninterceptedOrReturn runs the handler directly, with node as
                    // its PointerInputScope receiver and this as completion, so the handler's
                    // finish resumes this body.
                    if (runHandler.startCoroutineUninterceptedOrReturn(node, this as Continuation<Unit>) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            12 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val worker = captured as Worker
                    label = 1
                    // A WorkerLambda for the worker is run by Scopes.withScope, and the body
                    // returns Unit once that finishes.
                    if (Scopes.withScope(WorkerLambda(worker, null, 4), this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            13 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val tracker = captured as InteractionTracker
                    label = 1
                    val res = ItemList()
                    // Collects the tracker's source flow with an m_2 collector built from a fresh
                    // ItemList and the tracker; Unit follows the end of collection.
                    val outcome = tracker.source.asFlow().collect(androidx.room.m_2(6, res, tracker), this)
                    if (outcome == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            14 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val service = (captured as ClientWrapper).service
                label = 1
                // fetch's result, COROUTINE_SUSPENDED included, is returned as is; after a resume,
                // the label 1 branch returns the fetched value.
                return service.fetch(this)
            }
            15 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val runner = captured as AnimationRunner
                    label = 1
                    if (AnimationRunner.runAnimation(runner, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            16 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val deferred: Awaitable = captured as DeferredResult
                label = 1
                // Same pattern as kind 14: await's result passes straight through, and a resumed
                // value is returned by the label 1 branch.
                return deferred.await(this)
            }
            17 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val stream = captured as Stream
                    label = 1
                    // The stream is collected with NoOpCollector.INSTANCE, so this body completes
                    // when the collection does.
                    if (stream.collect(NoOpCollector.INSTANCE, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            18 -> {
                val selection = captured as SelectionState
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val s = kotlin.jvm.internal.y_2()
                    val a = kotlin.jvm.internal.y_2()
                    val p = kotlin.jvm.internal.y_2()
                    val stream = selection.source.asFlow()
                    // Three fresh y_2 objects and the selection go into a single z0_2 collector on
                    // each start of this body.
                    val collector = androidx.room.z0_2(s, a, p, selection, 2)
                    label = 1
                    if (stream.collect(collector, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            19 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val target = captured as PressTarget
                    label = 1
                    // awaitTap gets the target and a null second argument; Unit follows once it
                    // returns.
                    if (TapHandling.awaitTap(target, null, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            20 -> {
                // Label 0 is the first entry, 1 is a resumed receive and 2 is a resumed frame
                // wait.
                val tracker = captured as DrawTracker
                when (label) {
                    0 -> result.getOrThrow()
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        // After a frame wait resumes, the pending draw callback is disposed first,
                        // matching the dispose step that follows awaitFrame inside the loop.
                        tracker.pendingDraw?.let { (it as DrawCallback).dispose() }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // a resumed receive goes straight to the loop; otherwise wait for the first signal here
                if (label != 1) {
                    // With label 0 or 2, one signal is received before the loop; the step is
                    // skipped when signals is null.
                    val signals = tracker.signals
                    if (signals != null) {
                        label = 1
                        if (signals.receive(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                while (true) {
                    // wait for the next frame, then dispose the pending draw callback
                    if (tracker.pendingDraw != null) {
                        label = 2
                        // The frame clock comes from this coroutine's context. Label 2 is set
                        // beforehand so that a suspended wait resumes into the dispose step above.
                        if (FrameClocks.clockOf(context).awaitFrame(
                                FrameCallbackAdapter(FrameLambda(0), 0), this
                            ) == COROUTINE_SUSPENDED
                        ) break
                        tracker.pendingDraw?.let { (it as DrawCallback).dispose() }
                    }
                    val signals = tracker.signals
                    if (signals != null) {
                        label = 1
                        // When receive suspends, the loop is left and COROUTINE_SUSPENDED is
                        // returned; the later resume with label 1 re-enters the loop directly.
                        if (signals.receive(this) == COROUTINE_SUSPENDED) break
                    }
                }
                // The loop is left only through a suspension, so apart from exceptions this body
                // never returns a value of its own.
                return COROUTINE_SUSPENDED
            }
            else -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val block = captured as SuspendLambda
                    label = 1
                    // The wrapped SuspendLambda is called as a one-argument function with this as
                    // its continuation, so it completes into this body, which then returns Unit.
                    if ((block as (Any?) -> Any?).invoke(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
        }
    }
}
