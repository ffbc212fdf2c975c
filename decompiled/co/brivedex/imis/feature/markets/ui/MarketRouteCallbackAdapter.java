package co.brivedex.imis.feature.markets.ui;

import g1.r_2;

import g2.w2_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * For kind 0, target is a w2_2 and value an r_2. Otherwise target is a Function0 and value a
 * Boolean.
 * A mismatched pair throws ClassCastException.
 */
public final class MarketRouteCallbackAdapter implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Object target;

    public MarketRouteCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return MarketCommentsRouteKt.commentsListContent((w2_2) this.target, (r_2) value);
            default:
                return MarketsLocationPermissionEffectKt.onPermissionResult((Function0) this.target, (Boolean) value);
        }
    }
}
