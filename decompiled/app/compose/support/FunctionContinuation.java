/*
 * Continuation object that saves the resumed result and label for SuspendHandler.resolve and
 * re-enters resolve with itself when the suspended call resumes.
 */
package app.compose.support;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FunctionContinuation extends ContinuationImpl {
    public final SuspendHandler owner;
    public Object result;
    public int label;

    public FunctionContinuation(SuspendHandler handler, ContinuationImpl continuation) {
        super(continuation);
        this.owner = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resuming, so resolve reuses it and does not wrap
        // a new one; the null arguments are ignored on that path.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, null, this);
    }
}
