/*
 * Computes a vertical offset from a density, a packed size and a space value.
 */
package app.compose.support;

import androidx.compose.ui.unit.Density;

public interface VerticalAligner {
    int calculateOffset(Density density, long size, int space);
}
