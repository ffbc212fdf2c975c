/*
 * Adapts a two-argument call, a Composer and a boxed Integer, into a call on one of two static
 * permission-effect restart functions, forwarding the enabled flag, the callback and both stored
 * flag ints unchanged. The callback field is typed as the broad Function so one class can carry
 * either a one-argument or a no-argument callback, and the index chosen at construction decides
 * which cast and target apply.
 */
package co.brivedex.imis.feature.addresses.ui;

import co.brivedex.imis.feature.markets.ui.MarketsLocationPermissionEffectKt;

import androidx.compose.runtime.Composer;

import kotlin.Function;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LocationPermissionLambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int $switchingIndex;
    public final boolean enabled;
    public final Function callback;
    /**
     * changedFlags and defaultFlags are never read here beyond being passed through, so their
     * meaning lives entirely in the restart functions.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public LocationPermissionLambda(boolean enabled, Function callback, int changedFlags, int defaultFlags, int switchingIndex) {
        this.$switchingIndex = switchingIndex;
        this.enabled = enabled;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Index 0 goes to the address effect. Any other value, not only 1, goes to the markets
        // effect, so callback must then hold a Function0.
        switch ($switchingIndex) {
            case 0:
                {
                    // The cast runs on each invoke, so a callback of the wrong arity fails with
                    // ClassCastException only when the lambda is called, not when it is built.
                    Function1 onResult = (Function1) callback;
                    Composer composer = (Composer) obj;
                    // Unboxing throws NullPointerException if obj2 is null and ClassCastException
                    // if it is not an Integer.
                    int intValue = (Integer) obj2;
                    return AddressLocationPermissionEffectKt.addressLocationPermissionEffectRestart(enabled, onResult, changedFlags, defaultFlags, composer, intValue);
                }
            default:
                {
                    Function0 onAction = (Function0) callback;
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return MarketsLocationPermissionEffectKt.marketsLocationPermissionEffectRestart(enabled, onAction, changedFlags, defaultFlags, composer, intValue);
                }
        }
    }
}
