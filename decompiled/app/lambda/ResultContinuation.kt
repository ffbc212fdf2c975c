/*
 * Keeps the locals g0_2.a saved, pointerScope and ref, plus its resume point while it is
 * suspended; resuming stores the outcome in result and re-enters g0_2.a with this object.
 */
package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for the suspending call in [g0_2.a].
 */
class ResultContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    @JvmField
    var pointerScope: l3.h0_2? = null

    @JvmField
    var ref: kotlin.jvm.internal.z_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return g0_2.a(null, 0L, this)
    }
}
