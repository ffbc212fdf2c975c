/*
 * Holds the suspended state of the outer object's method h, namely the passed-in result, a state
 * label and two saved locals, and on resumption calls h again with itself.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import flow.FlowState;

import sync.MutexLock;

public final class MessagingContinuation extends ContinuationImpl {
    public com.google.firebase.messaging.q_2 messaging;
    public FlowState L$0;
    public MutexLock L$1;
    public Object result;
    public int label;
    public final com.google.firebase.messaging.q_2 this$0;

    public MessagingContinuation(com.google.firebase.messaging.q_2 outer, ContinuationImpl completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.h(null, this);
    }
}
