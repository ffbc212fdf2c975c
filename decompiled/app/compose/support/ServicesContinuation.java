/*
 * Continuation object that saves the result and label for SuspendHandler.update and calls update
 * again with itself, with the sign bit set in label to mark it as resuming.
 */
package app.compose.support;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServicesContinuation extends ContinuationImpl {
    public final SuspendHandler owner;
    public Object result;
    public int label;

    public ServicesContinuation(SuspendHandler handler, ContinuationImpl continuation) {
        super(continuation);
        this.owner = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.update(null, null, null, this);
    }
}
