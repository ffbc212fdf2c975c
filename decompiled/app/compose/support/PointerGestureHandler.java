package app.compose.support;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import compose.Releasable;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Any kind other than 0 starts the variant-1 gesture coroutine.
 */
public final class PointerGestureHandler implements PointerInputEventHandler {
    public final Releasable target;
    public final int kind;

    public PointerGestureHandler(Releasable releasable, int kind) {
        this.kind = kind;
        this.target = releasable;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        Object coroutineScope;
        switch (kind) {
            case 0: {
                coroutineScope = CoroutineScopeKt.coroutineScope(new GestureCoroutine(pointerInputScope, target, null, 0), continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Anything but the suspended marker means the scope finished. Its value is dropped
                // and Unit returned, while the marker is passed up so the caller suspends.
                if (coroutineScope != coroutineSingletons) {
                    Unit unit = Unit.INSTANCE;
                    coroutineScope = unit;
                }
                return coroutineScope;
            }
            default:
                coroutineScope = CoroutineScopeKt.coroutineScope(new GestureCoroutine(pointerInputScope, target, null, 1), continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (coroutineScope != coroutineSingletons) {
                    Unit unit = Unit.INSTANCE;
                    coroutineScope = unit;
                }
                return coroutineScope;
        }
    }
}
