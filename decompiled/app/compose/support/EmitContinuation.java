/*
 * Continuation object that keeps the resumed result and label for a suspended emit and, on
 * resumption, calls emit again on the stored collector with itself.
 */
package app.compose.support;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final androidx.room.m_2 collector;
    public Object result;
    public int label;

    public EmitContinuation(androidx.room.m_2 flowCollector, Continuation continuation) {
        super(continuation);
        this.collector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, which a Kotlin suspend state machine checks to see that it
        // is being resumed with this object rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
