package co.brivedex.imis.core.designsystem.theme;

import co.brivedex.imis.core.designsystem.R;

import eb.s_2;

import g2.Composer;
import g2.ComposerImpl;

/**
 * Theme colors read during composition. Every getter needs the current Composer, and the
 * brand-derived ones change with the dark-theme flag.
 */
public final class ImisColors {
    public static final int $stable = 0;
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final ImisColors INSTANCE = new ImisColors();

    private ImisColors() {
    }

    /**
     * Reads the flag from ImisThemeKt.getLocalIsDarkTheme(). The cast to ComposerImpl throws
     * ClassCastException for any other Composer implementation.
     */
    private final boolean isDark(Composer $composer, int $changed) {
        return ((Boolean) ((ComposerImpl) $composer).consume(ImisThemeKt.getLocalIsDarkTheme())).booleanValue();
    }

    public final long getBrand(Composer $composer, int $changed) {
        // Only brand and onBrand pick a night resource directly. 14 is binary 1110, so bits 1 to 3
        // of $changed pass on, while bit 0 and everything above bit 3 are dropped.
        return s_2.a($composer, isDark($composer, $changed & 14) ? R.color.brand_primary_night : R.color.brand_primary);
    }

    public final long getOnBrand(Composer $composer, int $changed) {
        return s_2.a($composer, isDark($composer, $changed & 14) ? R.color.brand_on_primary_night : R.color.brand_on_primary);
    }

    /**
     * Uses the same resource in light and dark themes; no night variant is chosen here.
     */
    public final long getBrandGreen(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.brand_green);
    }

    public final long getBrandSecondary(Composer $composer, int $changed) {
        // Derived from the brand color plus the dark flag. Editing brand_primary or
        // brand_primary_night therefore shifts this getter and every other BrandColors-based one
        // too.
        return BrandColors.INSTANCE.secondary_5vOe2sY(getBrand($composer, $changed & 14), isDark($composer, $changed & 14));
    }

    public final long getOnBrandSecondary(Composer $composer, int $changed) {
        return BrandColors.INSTANCE.onSecondary_5vOe2sY(getBrand($composer, $changed & 14), isDark($composer, $changed & 14));
    }

    public final long getOverlayPrimary12(Composer $composer, int $changed) {
        // Takes only the brand color. It still follows the theme, because getBrand has already
        // switched resources on the dark flag.
        return BrandColors.INSTANCE.overlay12_l2rxGTc(getBrand($composer, $changed & 14));
    }

    public final long getStatePrimaryContainer(Composer $composer, int $changed) {
        return BrandColors.INSTANCE.primaryContainer_5vOe2sY(getBrand($composer, $changed & 14), isDark($composer, $changed & 14));
    }

    public final long getStatePrimaryDisabled(Composer $composer, int $changed) {
        return BrandColors.INSTANCE.primaryDisabled_5vOe2sY(getBrand($composer, $changed & 14), isDark($composer, $changed & 14));
    }

    public final long getInversePrimary(Composer $composer, int $changed) {
        return BrandColors.INSTANCE.inversePrimary_5vOe2sY(getBrand($composer, $changed & 14), isDark($composer, $changed & 14));
    }

    public final long getM3SurfaceTint(Composer $composer, int $changed) {
        // Like overlay12, this depends on the dark flag only through getBrand.
        return BrandColors.INSTANCE.surfaceTint_l2rxGTc(getBrand($composer, $changed & 14));
    }

    /**
     * From here on, each getter passes one fixed resource id to s_2.a. None of them consult
     * isDark, so any theme switching for these colors does not happen in this class.
     */
    public final long getStateGreyIcon(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.state_grey_icon);
    }

    public final long getStateGreyDisabled(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.state_grey_disabled);
    }

    public final long getStateSuccess(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.state_success);
    }

    public final long getStateSuccessAlt(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.state_success_alt);
    }

    public final long getStateError(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.state_error);
    }

    public final long getStateErrorDark(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.state_error_dark);
    }

    public final long getBrandRed(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.brand_red);
    }

    public final long getBrandAmazing(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.brand_amazing);
    }

    public final long getBrandOrange(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.brand_orange);
    }

    public final long getBrandYellow(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.brand_yellow);
    }

    public final long getTextH1(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_h1);
    }

    public final long getTextH2(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_h2);
    }

    public final long getTextPrimaryTitle(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_primary_title);
    }

    public final long getTextBody(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_body);
    }

    public final long getTextBodyMuted(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_body_muted);
    }

    public final long getTextCaption(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_caption);
    }

    public final long getTextCaptionDark(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_caption_dark);
    }

    public final long getTextDisabled(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_disabled);
    }

    public final long getTextNeutral(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_neutral);
    }

    public final long getTextGrey700(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_grey_700);
    }

    public final long getTextGrey400(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_grey_400);
    }

    public final long getTextGrey300(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.text_grey_300);
    }

    public final long getSurfaceLightest(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_lightest);
    }

    public final long getSurfaceWhite(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_white);
    }

    public final long getSurfaceLight(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_light);
    }

    public final long getSurfaceVariant(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_variant);
    }

    public final long getSurfacePage(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_page);
    }

    public final long getSurfaceDark(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_dark);
    }

    public final long getSurfaceOutline(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_outline);
    }

    public final long getSurfaceOutlineVariant(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_outline_variant);
    }

    public final long getSurfaceBrandLogo(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_brand_logo);
    }

    public final long getSurfacePill(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.surface_pill);
    }

    public final long getM3OnTertiaryContainer(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.m3_on_tertiary_container);
    }

    public final long getM3OnTertiary(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.m3_on_tertiary);
    }

    public final long getM3OnErrorContainer(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.m3_on_error_container);
    }

    public final long getM3TertiaryContainer(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.m3_tertiary_container);
    }

    public final long getM3ErrorContainer(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.m3_error_container);
    }

    public final long getM3Tertiary(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.m3_tertiary);
    }

    public final long getInverseSurface(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.inverse_surface);
    }

    public final long getInverseOnSurface(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.inverse_on_surface);
    }

    public final long getSplashBackground(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.splash_background);
    }

    public final long getScrim(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.scrim);
    }

    public final long getOnSurfaceVariant(Composer $composer, int $changed) {
        return s_2.a($composer, R.color.on_surface_variant);
    }
}
