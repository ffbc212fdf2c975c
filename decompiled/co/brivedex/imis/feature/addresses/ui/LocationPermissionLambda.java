package co.brivedex.imis.feature.addresses.ui;

import co.brivedex.imis.feature.markets.ui.MarketsLocationPermissionEffectKt;

import cf.ActionCallback;
import cf.BinaryLambda;
import cf.Function1;

import g2.Composer;

import ne.ValueHolder;

/**
 * Two-argument callback shared by the address and markets location-permission effects.
 * $switchingIndex picks which restart function receives the captured values.
 */
public final class LocationPermissionLambda implements BinaryLambda {
    // Selects which of the merged lambda bodies this instance runs.
    public final int $switchingIndex;
    public final boolean enabled;
    public final ValueHolder callback;
    public final int changedFlags;
    public final int defaultFlags;

    public LocationPermissionLambda(boolean enabled, ValueHolder callback, int changedFlags, int defaultFlags, int switchingIndex) {
        this.$switchingIndex = switchingIndex;
        this.enabled = enabled;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Index 0 goes to the address effect. Any other value, not only 1, goes to the markets
        // effect, so callback must then hold an ActionCallback.
        switch ($switchingIndex) {
            case 0:
                {
                    // A callback that is not a Function1 throws ClassCastException here.
                    Function1 onResult = (Function1) callback;
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return AddressLocationPermissionEffectKt.addressLocationPermissionEffectRestart(enabled, onResult, changedFlags, defaultFlags, composer, intValue);
                }
            default:
                {
                    ActionCallback onAction = (ActionCallback) callback;
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return MarketsLocationPermissionEffectKt.marketsLocationPermissionEffectRestart(enabled, onAction, changedFlags, defaultFlags, composer, intValue);
                }
        }
    }
}
