/*
 * One suspend-lambda class whose kind picks one of six jobs. The jobs are: releasing a Releasable,
 * returning a Handle, a no-op on a CoroutineOwner, showing a Dialog, maintaining a Journal, and
 * opening a text-classification session. The payload holds the single object each job needs. Every
 * invocation goes through create, which builds a fresh instance with the same kind and payload. It
 * then runs invokeSuspend with Unit, so no state is shared between runs, and each job finishes
 * without suspending.
 */
package app.compose.support;

import android.content.Context;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;

import classifier.SessionBuilders;
import classifier.SessionHolder;
import classifier.WidgetKind;
import compose.Releasable;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import dialog.Dialog;
import disk.Journal;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function2;
import handle.Handle;
import lifecycle.CoroutineOwner;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import sink.Memory;
import util.Streams;

import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;

public final class SwitchedCoroutine extends SuspendLambda implements Function2 {
    /**
     * Values 0 to 4 select the matching branch, and any other value is treated as 5, the session
     * job; create casts payload to the type that belongs to the kind.
     */
    public final int kind;
    public final Object payload;

    public SwitchedCoroutine(Object payload, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (kind) {
            case 0:
                return new SwitchedCoroutine((Releasable) payload, completion, 0);
            case 1:
                return new SwitchedCoroutine((Handle) payload, completion, 1);
            case 2:
                return new SwitchedCoroutine((CoroutineOwner) payload, completion, 2);
            case 3:
                return new SwitchedCoroutine((Dialog) payload, completion, 3);
            case 4:
                return new SwitchedCoroutine((Journal) payload, completion, 4);
            default:
                return new SwitchedCoroutine((SessionHolder) payload, completion, 5);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                // Every branch makes a new instance before it runs, so repeated invokes never
                // reuse a finished state machine; p1 is cast for type only and is not used
                // afterwards.
                return ((SwitchedCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                return ((SwitchedCoroutine) this.create((Handle) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                return ((SwitchedCoroutine) this.create((FlowCollector) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                return ((SwitchedCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 4: {
                return ((SwitchedCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                return ((SwitchedCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 0: {
                // throwOnFailure rethrows if the coroutine was resumed with a failure result, so
                // each branch does its work only on success.
                ResultKt.throwOnFailure(obj);
                ((Releasable) payload).release();
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                // Returns the Handle that was passed in, not Unit.
                return payload;
            }
            case 2: {
                ResultKt.throwOnFailure(obj);
                CoroutineOwner coroutineOwner = (CoroutineOwner) payload;
                coroutineOwner.getClass();
                return Unit.INSTANCE;
            }
            case 3: {
                ResultKt.throwOnFailure(obj);
                ((Dialog) payload).show();
                return Unit.INSTANCE;
            }
            case 4: {
                ResultKt.throwOnFailure(obj);
                Journal journal = (Journal) payload;
                // All journal maintenance runs under the journal's lock, so it cannot interleave
                // with other code that holds the same lock.
                synchronized (journal.lock) {
                    // Nothing is done before initialization or after close.
                    if (!journal.initialized || journal.closed) {
                        return Unit.INSTANCE;
                    }
                    // the callees declare no checked exceptions, so the catch needs a visible throw
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        journal.trimEntries();
                    } catch (IOException e) {
                        // A failed trim only sets the flag; the rebuild check below still runs.
                        journal.trimFailed = true;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // A rebuild happens only once 2000 or more operations have built up; at
                        // 1999 it is skipped.
                        if (journal.operationCount >= 2000) {
                            journal.rebuildJournal();
                        }
                    } catch (IOException e2) {
                        // After a failed rebuild the flag is set and the sink is replaced with one
                        // wrapped around an in-memory Memory, and the method returns.
                        journal.rebuildFailed = true;
                        journal.sink = Streams.wrap(new Memory());
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                }
            }
            default: {
                ResultKt.throwOnFailure(obj);
                SessionHolder holder = (SessionHolder) payload;
                Context context = holder.context;
                WidgetKind kind = holder.kind;
                TextClassificationManager textClassificationManager = (TextClassificationManager) context.getSystemService(TextClassificationManager.class);
                // The widget kind's ordinal picks the widget type string: 0 gives "edittext", 1
                // gives "textview", and any other ordinal throws NoWhenBranchMatchedException.
                int ordinal = kind.ordinal();
                final String widget;
                switch (ordinal) {
                    case 0: {
                        widget = "edittext";
                        break;
                    }
                    case 1: {
                        widget = "textview";
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                // ensureLoaded is called before newBuilder, and the context is built from this
                // app's package name and the chosen widget type.
                SessionBuilders.ensureLoaded();
                TextClassificationContext withWidgetType = SessionBuilders.newBuilder(context.getPackageName(), widget).build();
                // The new session is stored in the holder and also returned as the coroutine's
                // result.
                return holder.session = textClassificationManager.createTextClassificationSession(withWidgetType);
            }
        }
    }
}
