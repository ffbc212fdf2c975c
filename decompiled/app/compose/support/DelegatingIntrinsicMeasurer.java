/*
 * Intrinsic measurer that forwards every query to a delegate held in Compose mutable state.
 * Because each call reads the state, any layout that measures through it records a snapshot read.
 * Replacing the delegate with setValue then changes all four results, and observed layouts are
 * invalidated.
 */
package app.compose.support;

import foundation.IntrinsicMeasurer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.IntrinsicMeasureScope;
import androidx.compose.ui.unit.LayoutDirection;

public final class DelegatingIntrinsicMeasurer implements IntrinsicMeasurer {
    /**
     * Holds the current IntrinsicMeasurer, which must be non-null; each query casts getValue()
     * back to that type.
     */
    public final MutableState delegate;

    public DelegatingIntrinsicMeasurer(IntrinsicMeasurer intrinsicMeasurer) {
        this.delegate = runtime.Updater.mutableStateOf(intrinsicMeasurer);
    }

    @Override
    public final int maxHeight(IntrinsicMeasureScope intrinsicMeasureScope) {
        return ((IntrinsicMeasurer) this.delegate.getValue()).maxHeight(intrinsicMeasureScope);
    }

    @Override
    public final int maxWidth(IntrinsicMeasureScope intrinsicMeasureScope, LayoutDirection layoutDirection) {
        return ((IntrinsicMeasurer) this.delegate.getValue()).maxWidth(intrinsicMeasureScope, layoutDirection);
    }

    @Override
    public final int minHeight(IntrinsicMeasureScope intrinsicMeasureScope) {
        return ((IntrinsicMeasurer) this.delegate.getValue()).minHeight(intrinsicMeasureScope);
    }

    @Override
    public final int minWidth(IntrinsicMeasureScope intrinsicMeasureScope, LayoutDirection layoutDirection) {
        return ((IntrinsicMeasurer) this.delegate.getValue()).minWidth(intrinsicMeasureScope, layoutDirection);
    }
}
