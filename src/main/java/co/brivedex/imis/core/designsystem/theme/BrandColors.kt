/*
 * Derives secondary, container, disabled, inverse and overlay shades from one brand colour. It
 * does this by blending toward black or white, lowering alpha, or compositing over the surface.
 */
package co.brivedex.imis.core.designsystem.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance

/** Colours derived from the brand colour; ImisColors passes in the theme's current brand. */
object BrandColors {
    private fun surface(isDark: Boolean) = if (isDark) Color.Black else Color.White

    /**
     * Example: pure red in the light theme moves 20% toward black and becomes red 0.8.
     */
    fun secondary(brand: Color, isDark: Boolean): Color =
        lerp(brand, if (isDark) Color.White else Color.Black, 0.2f)

    fun onSecondary(brand: Color, isDark: Boolean): Color =
        if (secondary(brand, isDark).luminance() > 0.5f) Color.Black else Color.White

    /**
     * Compositing makes the result opaque: 16% brand over white in the light theme or over black
     * in the dark theme.
     */
    fun primaryContainer(brand: Color, isDark: Boolean): Color =
        brand.copy(alpha = 0.16f).compositeOver(surface(isDark))

    /**
     * isDark is not read, so the result is the brand at 38% alpha in both themes.
     */
    @Suppress("UNUSED_PARAMETER")
    fun primaryDisabled(brand: Color, isDark: Boolean): Color = brand.copy(alpha = 0.38f)

    fun inversePrimary(brand: Color, isDark: Boolean): Color =
        lerp(brand, if (isDark) Color.Black else Color.White, 0.4f)

    fun overlay12(brand: Color): Color = brand.copy(alpha = 0.12f)

    fun surfaceTint(brand: Color): Color = brand
}
