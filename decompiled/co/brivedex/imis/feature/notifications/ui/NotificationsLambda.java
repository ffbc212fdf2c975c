/*
 * Serves three Compose lambdas from one Function3 class, choosing the body by kind. Kind 0 and
 * kind 1 forward block and all three arguments to a screen function. Any other kind acts as a
 * layout measure block that invokes block for a minimum height in dp.
 */
package co.brivedex.imis.feature.notifications.ui;

import app.compose.x;

import co.brivedex.imis.feature.orders.ui.OrderDetailScreenKt;

import e1.u0_2;

import g1.c_2;

import androidx.compose.runtime.Composer;

import oe.s_2;

import p3.b1_2;
import p3.n0_2;
import p3.q0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class NotificationsLambda implements Function3 {
    // Selects which body this shared lambda class runs.
    public final int kind;
    public final Function0 block;

    public NotificationsLambda(int kind, Function0 block) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (this.kind) {
            case 0:
                // Arguments are cast unchecked, so a wrong type throws ClassCastException, and a
                // null arg3 throws NullPointerException when unboxed.
                return NotificationsScreenKt.notificationsColumnContent(this.block, (u0_2) arg1, (Composer) arg2, ((Integer) arg3).intValue());
            case 1:
                return OrderDetailScreenKt.renderTrackingAction(this.block, (c_2) arg1, (Composer) arg2, ((Integer) arg3).intValue());
            default:
                // Measure block: remeasures the child with an adjusted minimum height and places it.
                q0_2 layout = (q0_2) arg1;
                n0_2 measurable = (n0_2) arg2;
                o4.a_2 constraints = (o4.a_2) arg3;
                // block is invoked on every measure pass, so the minimum height follows its
                // current value.
                float minHeightDp = ((o4.f_2) this.block.invoke()).S;
                // When o4.f_2.a reports minHeightDp equal to Float.NaN, 0 is used in place of
                // layout.m0(minHeightDp).
                int minHeight = o4.b_2.f(constraints.a, !o4.f_2.a(minHeightDp, Float.NaN) ? layout.m0(minHeightDp) : 0);
                b1_2 placeable = measurable.D(o4.a_2.b(constraints.a, 0, 0, minHeight, 0, 11));
                int width = placeable.S;
                int height = placeable.T;
                // The layout reports the placeable's own measured width and height, so this node
                // takes exactly its child's size.
                x placementBlock = new x(placeable, 3);
                return layout.b0(width, height, s_2.S, placementBlock);
        }
    }
}
