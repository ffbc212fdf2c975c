package app.compose.support;

import unit.Density;
import unit.LayoutDirection;

public interface HorizontalAligner {
    /**
     * Implementations read the width from the upper 32 bits of size.
     */
    int calculateOffset(Density density, long size, int space, LayoutDirection layoutDirection);
}
