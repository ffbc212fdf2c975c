/*
 * Defers a call to one of two labeledRow composables by storing a title, two long values, a
 * modifier and two flag ints. When Compose invokes it with a Composer and a changed mask, invoke()
 * forwards the stored values in the same order to either screen. As a result, screenVariant alone
 * decides which screen draws.
 */
package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.payment.ui.PaymentScreenKt;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class CartPaymentScreenAdapter implements Function2 {
    // Picks which screen's composable invoke() calls.
    public final int screenVariant;
    public final String title;
    public final Modifier modifier;
    /**
     * timestamp and deadline are forwarded as raw longs. This class applies no unit, range or
     * ordering check between them.
     */
    public final long timestamp;
    public final long deadline;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The two longs come before the modifier, the same order both labeledRow calls take them in.
     */
    public CartPaymentScreenAdapter(String title, long timestamp, long deadline, Modifier modifier, int changedFlags, int defaultFlags, int screenVariant) {
        this.screenVariant = screenVariant;
        this.title = title;
        this.timestamp = timestamp;
        this.deadline = deadline;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (screenVariant) {
            default:
            {
                Composer composer = (Composer) p0;
                // A null p1 throws NullPointerException when it is unboxed. A p0 that is not Composer
                // throws ClassCastException.
                int changed = (Integer) p1;
                return PaymentScreenKt.labeledRow(title, timestamp, deadline, modifier, changedFlags, defaultFlags, composer, changed);
            }
            case 0:
            {
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return CartScreenKt.labeledRow(title, timestamp, deadline, modifier, changedFlags, defaultFlags, composer, changed);
            }
        }
    }
}
