/*
 * Computes a horizontal offset from a packed size, a space value and the layout direction.
 */
package app.compose.support;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface HorizontalAligner {
    int calculateOffset(Density density, long size, int space, LayoutDirection layoutDirection);
}
