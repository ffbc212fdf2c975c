/*
 * Holds five two-argument suspend bodies in one coroutine class, and branch picks which one runs.
 * invoke casts its arguments, has create build a fresh copy with the same captures and the given
 * completion, and runs invokeSuspend on that copy with Unit. invokeSuspend is a state machine for
 * each branch: label records the suspension point reached, and result keeps what must survive it.
 * Whenever a suspending call returns COROUTINE_SUSPENDED, the marker is passed up, and resumption
 * re-enters invokeSuspend with that call's outcome.
 */
package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import android.view.textclassifier.TextClassifier

class BranchSuspendLambda : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * Carries a value across a suspension. For branches 0 and 4 it is the first argument, set by
     * create; in branches 1 to 3 it is the object to write back or send once the pending call
     * resumes.
     */
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    /**
     * Fixed body selector read by create, invoke and invokeSuspend. Values 0 to 3 come from the
     * general constructor and 4 from the first one; every value outside 0 to 3 runs the else arms.
     */
    @JvmField
    val branch: Int

    /**
     * arg0 and arg1 hold captured objects as Any? and are cast back in each branch, so each must
     * match the type that branch expects; timeMs is copied unchanged into every instance create
     * makes.
     */
    @JvmField
    val arg0: Any?

    @JvmField
    val arg1: Any?

    @JvmField
    val timeMs: Long

    constructor(timeMs: Long, sequence: CharSequence, completion: Continuation<Any?>, owner: y1.n_2) : super(2, completion) {
        branch = 4
        arg0 = owner
        arg1 = sequence
        this.timeMs = timeMs
    }

    constructor(arg0: Any?, timeMs: Long, arg1: Any?, completion: Continuation<Any?>, branch: Int) : super(2, completion) {
        this.branch = branch
        this.arg0 = arg0
        this.timeMs = timeMs
        this.arg1 = arg1
    }

    /**
     * Makes a fresh instance for each call so label starts at 0; only branch 0 and the else arm
     * keep value in result, since only their bodies read it.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        when (branch) {
            0 -> {
                val scrollable = arg0 as q2_2?
                val floatRef = arg1 as kotlin.jvm.internal.Ref.FloatRef?
                val lambda = BranchSuspendLambda(scrollable, timeMs, floatRef, completion, 0)
                lambda.result = value
                return lambda
            }
            1 -> {
                val pressState = arg0 as g2.d1_2?
                val source = arg1 as c1.k_2?
                return BranchSuspendLambda(pressState, timeMs, source, completion, 1)
            }
            2 -> {
                val node = arg0 as y0.g_2?
                val source = arg1 as c1.k_2?
                return BranchSuspendLambda(node, timeMs, source, completion, 2)
            }
            3 -> {
                val node = arg0 as y0.r_2?
                val source = arg1 as c1.k_2?
                return BranchSuspendLambda(node, timeMs, source, completion, 3)
            }
            else -> {
                // Every branch other than 0 to 3 lands here, so arg0 must be a y1.n_2 and arg1 a
                // CharSequence, or the non-null casts throw.
                val owner = arg0 as y1.n_2
                val sequence = arg1 as CharSequence
                val lambda = BranchSuspendLambda(timeMs, sequence, completion, owner)
                lambda.result = value
                return lambda
            }
        }
    }

    /**
     * The second argument must be the Continuation; the first is cast to the type its branch
     * expects, for example a TextClassifier for branch 4, before create decides whether to keep
     * it.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        when (branch) {
            0 -> return (create(value as o2_2?, completion as Continuation<Any?>) as BranchSuspendLambda).invokeSuspend(Unit)
            1 -> return (create(value as uf.v_2?, completion as Continuation<Any?>) as BranchSuspendLambda).invokeSuspend(Unit)
            2 -> return (create(value as uf.v_2?, completion as Continuation<Any?>) as BranchSuspendLambda).invokeSuspend(Unit)
            3 -> return (create(value as uf.v_2?, completion as Continuation<Any?>) as BranchSuspendLambda).invokeSuspend(Unit)
            else -> return (create(value as TextClassifier?, completion as Continuation<Any?>) as BranchSuspendLambda).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(value: Any?): Any? {
        when (branch) {
            0 -> {
                val scrollable = arg0 as q2_2
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    kotlin.ResultKt.throwOnFailure(value)
                } else {
                    kotlin.ResultKt.throwOnFailure(value)
                    val scope = result as o2_2
                    // The target comes from the scrollable's g applied to timeMs, and w0.d_2.e is
                    // passed 0.0F, that target, and a block built from the float ref, scrollable
                    // and scope.
                    val target = scrollable.g(timeMs)
                    val floatRef = arg1 as kotlin.jvm.internal.Ref.FloatRef
                    val block = j0_2(floatRef, scrollable, scope, 1)
                    // Set before the call so that a resume lands in the state-1 arm, which only
                    // checks for failure and returns Unit.
                    label = 1
                    if (w0.d_2.e(0.0F, target, null, block, this, 12) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Any press already in pressState is first wrapped in a cancel, sent through source
            // and cleared; then a press built from timeMs is sent and stored. A null source skips
            // both sends but not the state updates.
            1 -> {
                val source = arg1 as c1.k_2?
                val pressState = arg0 as g2.d1_2
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        // State 2 resumes after the new press was sent; the press was kept in
                        // result, so it is stored now.
                        val restoredPress = result as c1.m_2
                        kotlin.ResultKt.throwOnFailure(value)
                        pressState.setValue(restoredPress)
                        return Unit
                    }
                    // State 1 resumes after the cancel was sent; result held pressState itself,
                    // which is cleared before the new press is built below.
                    val restoredState = result as g2.d1_2
                    kotlin.ResultKt.throwOnFailure(value)
                    restoredState.setValue(null)
                } else {
                    kotlin.ResultKt.throwOnFailure(value)
                    val previous = pressState.getValue() as c1.m_2?
                    if (previous != null) {
                        val cancel = c1.l_2(previous)
                        if (source != null) {
                            result = pressState
                            label = 1
                            if (source.b(cancel, this) === suspended) {
                                return suspended
                            }
                        }
                        pressState.setValue(null)
                    }
                }
                val press = c1.m_2(timeMs)
                if (source != null) {
                    result = press
                    label = 2
                    if (source.b(press, this) === suspended) {
                        return suspended
                    }
                }
                pressState.setValue(press)
                return Unit
            }
            // When node.S0() is true, this first suspends on uf.x.l with y0.s_2.a. It then sends a
            // press built from timeMs and writes it to node.t0_3, through the state-2 arm if the
            // send suspends.
            2 -> {
                val node = arg0 as y0.g_2
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        val restoredPress = result as c1.m_2
                        kotlin.ResultKt.throwOnFailure(value)
                        node.t0_3 = restoredPress
                        return Unit
                    }
                    kotlin.ResultKt.throwOnFailure(value)
                } else {
                    kotlin.ResultKt.throwOnFailure(value)
                    if (node.S0()) {
                        val delay = y0.s_2.a
                        label = 1
                        if (uf.x.l(delay, this) === suspended) {
                            return suspended
                        }
                    }
                }
                val press = c1.m_2(timeMs)
                // Cast as non-null, unlike branch 1, so a null arg1 throws here instead of
                // skipping the send.
                val source = arg1 as c1.k_2
                result = press
                label = 2
                if (source.b(press, this) === suspended) {
                    return suspended
                }
                node.t0_3 = press
                return Unit
            }
            // Labels run 0, 1, 2, 3: suspend on the node's z0 through uf.x.j when it is non-null,
            // send a press built from timeMs, then send a release wrapping that press. State 2
            // skips straight to the release send.
            3 -> {
                val source = arg1 as c1.k_2
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                val release: c1.n_2
                if (state == 2) {
                    // The release was saved before the press send suspended, so the same object is
                    // sent rather than a new one.
                    release = result as c1.n_2
                    kotlin.ResultKt.throwOnFailure(value)
                } else {
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 3) {
                                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            }
                            kotlin.ResultKt.throwOnFailure(value)
                            return Unit
                        }
                        kotlin.ResultKt.throwOnFailure(value)
                    } else {
                        kotlin.ResultKt.throwOnFailure(value)
                        val pending = (arg0 as y0.r_2).z0
                        if (pending != null) {
                            label = 1
                            if (uf.x.j(pending, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    val press = c1.m_2(timeMs)
                    release = c1.n_2(press)
                    result = release
                    label = 2
                    if (source.b(press, this) === suspended) {
                        return suspended
                    }
                }
                // Nothing is needed after the last send, so result is cleared and state 3 only
                // checks for failure.
                result = null
                label = 3
                if (source.b(release, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                // Single suspension point: hands owner, sequence, timeMs and the classifier that
                // create stored in result to y1.n_2.a, and returns Unit once that call finishes.
                val suspended: Any = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    kotlin.ResultKt.throwOnFailure(value)
                } else {
                    kotlin.ResultKt.throwOnFailure(value)
                    val classifier = result as TextClassifier
                    val owner = arg0 as y1.n_2
                    val sequence = arg1 as CharSequence
                    label = 1
                    if (y1.n_2.a(owner, sequence, timeMs, classifier, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
