/*
 * Pointer input handler that runs a GestureCoroutine over the pointer scope and target inside
 * coroutineScope, which waits for all child coroutines before it returns. Kind 0 starts gesture
 * variant 0, and any other kind starts variant 1. The caller gets COROUTINE_SUSPENDED while the
 * scope is suspended, and Unit once it finishes, whatever the block produced.
 */
package app.compose.support;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import compose.Releasable;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class PointerGestureHandler implements PointerInputEventHandler {
    public final Releasable target;
    public final int kind;

    public PointerGestureHandler(Releasable releasable, int kind) {
        this.kind = kind;
        this.target = releasable;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        Object result;
        switch (kind) {
            case 0: {
                result = CoroutineScopeKt.coroutineScope(new GestureCoroutine(pointerInputScope, target, null, 0), continuation);
                // The block's own result is replaced with Unit, but the suspension marker is
                // passed back untouched so the caller can suspend.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                return result;
            }
            default:
                result = CoroutineScopeKt.coroutineScope(new GestureCoroutine(pointerInputScope, target, null, 1), continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                return result;
        }
    }
}
