package co.brivedex.imis.core.designsystem.theme;

import g2.Composer;
import g2.ComposerImpl;

import o4.Density;

import s3.r1_2;

public final class ImisDimensKt {
    public static final long _access$toSp_8Feqmps(float dp, Composer $composer, int $changed) {
        return toSp_8Feqmps(dp, $composer, $changed);
    }

    // Converts a dp value to sp using the current composition density.
    private static final long toSp_8Feqmps(float dp, Composer $composer, int $changed) {
        var densityLocal = r1_2.h;
        // Throws ClassCastException unless the composer is a ComposerImpl and the looked-up value
        // is a Density.
        return ((Density) ((ComposerImpl) $composer).k(densityLocal)).k(dp);
    }
}
