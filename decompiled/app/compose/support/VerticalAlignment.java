/*
 * Vertical placement that clamps a bias-based offset so that a margin stays clear at the top and
 * bottom. When the space does not fit inside the margins, it takes a centred value instead.
 * Equality and hashing use both the bias alignment and the margin.
 */
package app.compose.support;

import dispatch.StringUtils;
import ui.VerticalBias;
import androidx.compose.ui.unit.Density;
import kotlin.ranges.RangesKt;

public final class VerticalAlignment implements VerticalAligner {
    public final VerticalBias alignment;
    public final int margin;

    public VerticalAlignment(VerticalBias verticalBias, int margin) {
        this.alignment = verticalBias;
        this.margin = margin;
    }

    @Override
    public final int calculateOffset(Density density, long size, int space) {
        // the height sits in the lower 32 bits of the packed size
        int height = (int) (size & 4294967295L);
        // For example, height 100 with margin 10 leaves 80; a space of 85 takes this branch,
        // passing (100 - 85) / 2 = 7.5 to a_2.a.
        if (space >= height - (this.margin * 2)) {
            return com.google.firebase.crashlytics.internal.model.a_2.a(1, 0.0f, (float) (height - space) / 2.0f);
        }
        // Height 100, margin 10 and space 50 clamp the bias result to the range 10..40, which
        // keeps the margin clear at both edges.
        return RangesKt.coerceIn(this.alignment.align(space, height), this.margin, (height - this.margin) - space);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VerticalAlignment) {
            VerticalAlignment other = (VerticalAlignment) obj;
            if (this.alignment.equals(other.alignment) && this.margin == other.margin) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (Float.hashCode(this.alignment.bias) * 31) + Integer.hashCode(this.margin);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Vertical(alignment=");
        sb.append(this.alignment);
        sb.append(", margin=");
        // appendField adds the margin value and the closing ')'.
        return StringUtils.appendField(sb, this.margin, ')');
    }
}
