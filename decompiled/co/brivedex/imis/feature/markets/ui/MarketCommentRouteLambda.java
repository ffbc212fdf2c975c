/*
 * Turns a three-argument call into one of two composable bodies, chosen by kind, and passes on the
 * captured target along with the scope, composer and changed flags it receives.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.markets.domain.model.MarketComment;

import g2.w2_2;

import kotlin.jvm.functions.Function3;

public final class MarketCommentRouteLambda implements Function3 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Its type must match kind: a MarketComment for 0 and a w2_2 for any other value, or the cast
     * throws ClassCastException.
     */
    public final Object target;

    public MarketCommentRouteLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Any kind other than 0 falls to the default branch.
        switch (this.kind) {
            case 0:
                return MarketCommentsRouteKt.commentItemContent((MarketComment) this.target, (e1.s_2) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MarketDetailRouteKt.detailAnimatedContent((w2_2) this.target, (e1.s_2) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
