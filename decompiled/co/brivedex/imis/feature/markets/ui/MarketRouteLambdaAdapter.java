/*
 * Wraps one Function0 and, when invoked with a composer and changed flags, hands it to a comments
 * restart, comments top bar, detail top bar or send-comment restart, chosen by kind.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MarketRouteLambdaAdapter implements Function2 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Passed on unchanged; this class never calls it.
     */
    public final Function0 action;

    public MarketRouteLambdaAdapter(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return MarketCommentsRouteKt.commentsRouteRestart(this.action, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return MarketCommentsRouteKt.commentsTopBar(this.action, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return MarketDetailRouteKt.detailTopBar(this.action, (Composer) composer, ((Integer) changed).intValue());
            // Kind 3 and any higher value reach the send-comment restart.
            default:
                return MarketSendCommentRouteKt.sendCommentRestart(this.action, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
