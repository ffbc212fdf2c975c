/*
 * Runs a fixed list of actions in order inside a transaction. Each action's ordinal picks one of
 * two g1_2 calls, which receives the shared callbacks, the context and the action's position in
 * the array. The scope argument is never read.
 */
package androidx.room

import transaction.TransactionScope

class TransactionActions(
    val actions: Array<t_2>,
    val callbacks: g1_2,
    val context: w0_2,
) : suspend (TransactionScope) -> Unit {

    /**
     * step advances for every action, including ordinal 0 ones that do nothing, so each index
     * passed matches the action's array position. An ordinal above 2 throws.
     */
    override suspend fun invoke(scope: TransactionScope) {
        var step = 0

        for (action in actions) {
            val currentStep = step++

            when (action.ordinal) {
                0 -> {
                }

                1 -> {
                    g1_2.c(callbacks, context, currentStep)
                }

                2 -> {
                    g1_2.d(callbacks, context, currentStep)
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
