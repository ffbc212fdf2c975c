/*
 * Keeps the change, objectRef and flagRef that g0_2.b saved, plus its resume point, across a
 * suspension. invokeSuspend stores the outcome, sets label's sign bit (e.g. 1 becomes
 * Int.MIN_VALUE + 1) and re-enters g0_2.b.
 */
package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for the suspending call in [g0_2.b].
 */
class StateContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    @JvmField
    var change: l3.s_2? = null

    @JvmField
    var objectRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null

    @JvmField
    var flagRef: kotlin.jvm.internal.w_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return g0_2.b(null, 0L, this)
    }
}
