/*
 * Stores the arguments for a static map call and, when invoked with a Composer and an Integer,
 * forwards all twelve stored values plus those two to one of two NeshanStaticMapKt functions. Both
 * branches pass the same arguments in the same order, so caseId is the only thing that changes
 * which function runs.
 */
package co.brivedex.imis.core.ui.component;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

/** Re-invokes one of the two static map composables with the captured arguments; caseId selects which. */
public final class StaticMapLambda implements Function2 {
    public final double latitude;
    public final double longitude;
    public final String label;
    public final Modifier modifier;
    public final float zoom;
    public final int size;
    public final String mapUrl;
    public final String styleUrl;
    public final boolean useGradientFrameFallback;
    public final boolean showMarker;
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Used only to choose the target function and never forwarded to it.
     */
    public final int caseId;

    public StaticMapLambda(
            double latitude,
            double longitude,
            String label,
            Modifier modifier,
            float zoom,
            int size,
            String mapUrl,
            String styleUrl,
            boolean useGradientFrameFallback,
            boolean showMarker,
            int changedFlags,
            int defaultFlags,
            int caseId
    ) {
        this.caseId = caseId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = label;
        this.modifier = modifier;
        this.zoom = zoom;
        this.size = size;
        this.mapUrl = mapUrl;
        this.styleUrl = styleUrl;
        this.useGradientFrameFallback = useGradientFrameFallback;
        this.showMarker = showMarker;
        // Forwarded after showMarker and before the Composer; this class neither reads nor changes
        // them.
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Both casts run before the branch, so a wrong first argument throws ClassCastException
        // whichever function caseId picks.
        Composer composer = (Composer) object;
        // Assigning to int unboxes the Integer, so a null second argument throws
        // NullPointerException here.
        int updateFlags = (Integer) object2;
        // Compared only against 0, so caseId 1, 2 or -1 all call staticMapImageEntry.
        return caseId == 0
                ? NeshanStaticMapKt.neshanStaticMapEntry(latitude, longitude, label, modifier, zoom,
                size, mapUrl, styleUrl,
                useGradientFrameFallback, showMarker,
                changedFlags, defaultFlags, composer,
                updateFlags)
                : NeshanStaticMapKt.staticMapImageEntry(latitude, longitude, label, modifier, zoom, size, mapUrl, styleUrl,
                useGradientFrameFallback, showMarker,
                changedFlags, defaultFlags, composer,
                updateFlags);
    }
}
