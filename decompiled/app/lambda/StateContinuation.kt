package app.lambda

import app.lambda.g0_2

/**
 * Continuation state for the suspending call in [g0_2.b].
 */
class StateContinuation(completion: re.c_2) : te.c_2(completion) {
    @JvmField
    var change: l3.s_2? = null

    @JvmField
    var objectRef: kotlin.jvm.internal.a0_2? = null

    @JvmField
    var flagRef: kotlin.jvm.internal.w_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        // Sets the sign bit without touching the low bits of label, then re-enters with this
        // object as the only state carrier.
        label = label or Int.MIN_VALUE
        return g0_2.b(null, 0L, this)
    }
}
