/*
 * Exposes the theme's colours as composable getters. brand and onBrand pick a day or night
 * resource from LocalIsDarkTheme, the derived shades pass that brand through BrandColors, and the
 * remaining colours each read one fixed resource. No value is stored: every read calls
 * colorResource again, so results follow the current configuration and theme flag at the point of
 * composition.
 */
package co.brivedex.imis.core.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import co.brivedex.imis.core.designsystem.R

/**
 * Theme colors read during composition. Every getter must be read inside a composition, and the
 * brand-derived ones change with the dark-theme flag.
 *
 * Single shared instance; being an object, it is the only one.
 */
object ImisColors {
    /**
     * Reads the flag from LocalIsDarkTheme (ImisTheme.kt). Only a composition can read it.
     */
    private val isDark: Boolean
        /**
         * This is a CompositionLocal read, so a composable that uses any derived colour recomposes
         * when the flag changes.
         */
        @Composable get() = LocalIsDarkTheme.current

    // Only brand and onBrand pick a night resource directly.
    val brand: Color
        @Composable get() = colorResource(if (isDark) R.color.brand_primary_night else R.color.brand_primary)

    val onBrand: Color
        /**
         * onBrand is chosen separately from brand. Nothing here checks the contrast between the
         * two resources.
         */
        @Composable get() = colorResource(if (isDark) R.color.brand_on_primary_night else R.color.brand_on_primary)

    /**
     * Uses the same resource in light and dark themes; no night variant is chosen here.
     */
    val brandGreen: Color
        @Composable get() = colorResource(R.color.brand_green)

    // Derived from the brand color plus the dark flag. Editing brand_primary or
    // brand_primary_night therefore shifts this getter and every other BrandColors-based one
    // too.
    val brandSecondary: Color
        @Composable get() = BrandColors.secondary(brand, isDark)

    val onBrandSecondary: Color
        /**
         * The result is always black or white, never a tint of the brand.
         */
        @Composable get() = BrandColors.onSecondary(brand, isDark)

    // Takes only the brand color. It still follows the theme, because brand has already
    // switched resources on the dark flag.
    val overlayPrimary12: Color
        @Composable get() = BrandColors.overlay12(brand)

    val statePrimaryContainer: Color
        /**
         * Opaque, unlike overlayPrimary12, so nothing underneath shows through it.
         */
        @Composable get() = BrandColors.primaryContainer(brand, isDark)

    val statePrimaryDisabled: Color
        /**
         * The result stays translucent, so whatever lies beneath shows through in both themes.
         */
        @Composable get() = BrandColors.primaryDisabled(brand, isDark)

    val inversePrimary: Color
        /**
         * Moves the brand 40% toward white in the light theme and toward black in the dark theme,
         * the opposite direction from brandSecondary.
         */
        @Composable get() = BrandColors.inversePrimary(brand, isDark)

    // Like overlay12, this depends on the dark flag only through brand.
    val m3SurfaceTint: Color
        @Composable get() = BrandColors.surfaceTint(brand)

    /**
     * From here on, each getter passes one fixed resource id to colorResource. None of them consult
     * isDark, so any theme switching for these colors does not happen in this object.
     */
    val stateGreyIcon: Color
        @Composable get() = colorResource(R.color.state_grey_icon)

    val stateGreyDisabled: Color
        @Composable get() = colorResource(R.color.state_grey_disabled)

    val stateSuccess: Color
        @Composable get() = colorResource(R.color.state_success)

    val stateSuccessAlt: Color
        @Composable get() = colorResource(R.color.state_success_alt)

    val stateError: Color
        /**
         * stateError and stateErrorDark are two separate resources. The Dark suffix is only part
         * of the name and is not chosen by isDark.
         */
        @Composable get() = colorResource(R.color.state_error)

    val stateErrorDark: Color
        @Composable get() = colorResource(R.color.state_error_dark)

    val brandRed: Color
        /**
         * The accent colours below, like brandGreen, have no derived shades in BrandColors.
         */
        @Composable get() = colorResource(R.color.brand_red)

    val brandAmazing: Color
        @Composable get() = colorResource(R.color.brand_amazing)

    val brandOrange: Color
        @Composable get() = colorResource(R.color.brand_orange)

    val brandYellow: Color
        @Composable get() = colorResource(R.color.brand_yellow)

    val textH1: Color
        /**
         * Text colours run from headings through body and caption to greys. The grey numbers
         * belong only to the resource names.
         */
        @Composable get() = colorResource(R.color.text_h1)

    val textH2: Color
        @Composable get() = colorResource(R.color.text_h2)

    val textPrimaryTitle: Color
        @Composable get() = colorResource(R.color.text_primary_title)

    val textBody: Color
        @Composable get() = colorResource(R.color.text_body)

    val textBodyMuted: Color
        @Composable get() = colorResource(R.color.text_body_muted)

    val textCaption: Color
        @Composable get() = colorResource(R.color.text_caption)

    val textCaptionDark: Color
        /**
         * textCaptionDark, like stateErrorDark, is its own resource and is returned in both
         * themes.
         */
        @Composable get() = colorResource(R.color.text_caption_dark)

    val textDisabled: Color
        @Composable get() = colorResource(R.color.text_disabled)

    val textNeutral: Color
        @Composable get() = colorResource(R.color.text_neutral)

    val textGrey700: Color
        @Composable get() = colorResource(R.color.text_grey_700)

    val textGrey400: Color
        @Composable get() = colorResource(R.color.text_grey_400)

    val textGrey300: Color
        @Composable get() = colorResource(R.color.text_grey_300)

    val surfaceLightest: Color
        /**
         * Surface colours for backgrounds, outlines and pills. None of them takes part in the
         * brand derivation above.
         */
        @Composable get() = colorResource(R.color.surface_lightest)

    val surfaceWhite: Color
        @Composable get() = colorResource(R.color.surface_white)

    val surfaceLight: Color
        @Composable get() = colorResource(R.color.surface_light)

    val surfaceVariant: Color
        @Composable get() = colorResource(R.color.surface_variant)

    val surfacePage: Color
        @Composable get() = colorResource(R.color.surface_page)

    val surfaceDark: Color
        @Composable get() = colorResource(R.color.surface_dark)

    val surfaceOutline: Color
        @Composable get() = colorResource(R.color.surface_outline)

    val surfaceOutlineVariant: Color
        @Composable get() = colorResource(R.color.surface_outline_variant)

    val surfaceBrandLogo: Color
        @Composable get() = colorResource(R.color.surface_brand_logo)

    val surfacePill: Color
        @Composable get() = colorResource(R.color.surface_pill)

    val m3OnTertiaryContainer: Color
        /**
         * These m3-prefixed values are plain resource reads. Unlike m3SurfaceTint, they do not
         * follow the brand.
         */
        @Composable get() = colorResource(R.color.m3_on_tertiary_container)

    val m3OnTertiary: Color
        @Composable get() = colorResource(R.color.m3_on_tertiary)

    val m3OnErrorContainer: Color
        @Composable get() = colorResource(R.color.m3_on_error_container)

    val m3TertiaryContainer: Color
        @Composable get() = colorResource(R.color.m3_tertiary_container)

    val m3ErrorContainer: Color
        @Composable get() = colorResource(R.color.m3_error_container)

    val m3Tertiary: Color
        @Composable get() = colorResource(R.color.m3_tertiary)

    val inverseSurface: Color
        /**
         * inverseSurface and inverseOnSurface come from resources, whereas inversePrimary above is
         * computed from the brand.
         */
        @Composable get() = colorResource(R.color.inverse_surface)

    val inverseOnSurface: Color
        @Composable get() = colorResource(R.color.inverse_on_surface)

    val splashBackground: Color
        /**
         * A fixed resource that does not depend on the Splash settings in AppConfig.
         */
        @Composable get() = colorResource(R.color.splash_background)

    val scrim: Color
        /**
         * Any transparency in scrim comes from the resource itself; no alpha is applied here.
         */
        @Composable get() = colorResource(R.color.scrim)

    val onSurfaceVariant: Color
        /**
         * Read from its own resource; it is not derived from surfaceVariant.
         */
        @Composable get() = colorResource(R.color.on_surface_variant)
}
