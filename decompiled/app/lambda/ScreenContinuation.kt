/*
 * Keeps the ref c3_2.g saved and its resume point while it is suspended; resuming records the
 * outcome in result, sets label's sign bit and re-enters c3_2.g with this object.
 */
package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for the suspending call in [c3_2.g].
 */
class ScreenContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    @JvmField
    var ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return c3_2.g(null, null, this)
    }
}
