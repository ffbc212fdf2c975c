/*
 * Horizontal placement that picks an offset from a bias and a packed size. It has two cases: one
 * for when the space covers the whole width, and a clamped one for when it does not. The margin is
 * fixed at zero, and equals, hashCode and toString all reflect that.
 */
package app.compose.support;

import ui.HorizontalBias;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.ranges.RangesKt;

public final class HorizontalAlignment implements HorizontalAligner {
    public final HorizontalBias alignment;

    public HorizontalAlignment(HorizontalBias horizontalBias) {
        this.alignment = horizontalBias;
    }

    @Override
    public final int calculateOffset(Density density, long size, int space, LayoutDirection layoutDirection) {
        // the width sits in the upper 32 bits of the packed size
        int width = (int) (size >> 32);
        // Case where space is at least the width: width 100 and space 140 give (100 - 140) / 2 =
        // -20, which goes to a_2.a with a zero start.
        if (space >= width) {
            float centerOffset = (layoutDirection == LayoutDirection.Ltr) ? 0.0f : 0.0f * -1;
            return com.google.firebase.crashlytics.internal.model.a_2.a(1, centerOffset, (float) (width - space) / 2.0f);
        }
        // Otherwise the bias result is clamped to [0, width - space]; for example, width 100 and
        // space 40 keep it within 0..60.
        return RangesKt.coerceIn(alignment.align(space, width, layoutDirection), 0, width - space);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HorizontalAlignment) {
            HorizontalAlignment other = (HorizontalAlignment) obj;
            if (this.alignment.equals(other.alignment)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant 0 stands for the fixed margin, so the hash agrees with equals, which
        // compares only the alignment.
        return (Float.hashCode(this.alignment.bias) * 31) + Integer.hashCode(0);
    }

    @Override
    public final String toString() {
        return "Horizontal(alignment=" + this.alignment + ", margin=0)";
    }
}
