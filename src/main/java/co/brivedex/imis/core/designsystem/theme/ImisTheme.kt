/*
 * Wraps app content in a Material 3 theme built from the platform's default light or dark scheme,
 * with most colour roles replaced by ImisColors values. The scheme is built inside the provider,
 * so any read of LocalIsDarkTheme made while building it gets darkTheme rather than the default
 * false.
 */
package co.brivedex.imis.core.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the design system is drawn dark; ImisColors reads it to pick brand colours. */
val LocalIsDarkTheme = staticCompositionLocalOf { false }

@Composable
fun ImisTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Because the local is static, a change of darkTheme recomposes all of content, not only the
    // places that read it; outside any provider it stays false.
    CompositionLocalProvider(LocalIsDarkTheme provides darkTheme) {
        // The base still supplies every role not named in the copy below, such as
        // onPrimaryContainer, secondaryContainer, onError and the surface container roles, with
        // Material's values for the chosen mode.
        val base = if (darkTheme) darkColorScheme() else lightColorScheme()
        // Background and surface both take textH1 as their on-colour, so text looks the same on
        // either.
        val colorScheme = base.copy(
            primary = ImisColors.brand,
            onPrimary = ImisColors.onBrand,
            primaryContainer = ImisColors.statePrimaryContainer,
            inversePrimary = ImisColors.inversePrimary,
            secondary = ImisColors.brandSecondary,
            onSecondary = ImisColors.onBrandSecondary,
            tertiary = ImisColors.m3Tertiary,
            onTertiary = ImisColors.m3OnTertiary,
            tertiaryContainer = ImisColors.m3TertiaryContainer,
            onTertiaryContainer = ImisColors.m3OnTertiaryContainer,
            background = ImisColors.surfacePage,
            onBackground = ImisColors.textH1,
            surface = ImisColors.surfaceWhite,
            onSurface = ImisColors.textH1,
            surfaceVariant = ImisColors.surfaceVariant,
            onSurfaceVariant = ImisColors.onSurfaceVariant,
            surfaceTint = ImisColors.m3SurfaceTint,
            inverseSurface = ImisColors.inverseSurface,
            inverseOnSurface = ImisColors.inverseOnSurface,
            error = ImisColors.stateError,
            errorContainer = ImisColors.m3ErrorContainer,
            onErrorContainer = ImisColors.m3OnErrorContainer,
            outline = ImisColors.surfaceOutline,
            outlineVariant = ImisColors.surfaceOutlineVariant,
            scrim = ImisColors.scrim,
        )
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
