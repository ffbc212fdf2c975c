/*
 * Runs one of three phone or link actions on invoke, chosen by kind, and gives each the captured
 * Context and string.
 */
package co.brivedex.imis.feature.markets.ui;

import android.content.Context;

import co.brivedex.imis.feature.support.ui.ContactUsRouteKt;

import kotlin.jvm.functions.Function0;

public final class MarketContactLinkAction implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Context context;
    /**
     * Passed on unchanged. For kinds 0 and 1 it goes to a phone opener, and for other kinds to
     * openLink.
     */
    public final String value;

    public MarketContactLinkAction(int kind, Context context, String value) {
        this.kind = kind;
        this.context = context;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Kind 2 and every higher value reach openLink.
        switch (this.kind) {
            case 0:
                return MarketDetailRouteKt.openMarketPhone(this.context, this.value);
            case 1:
                return ContactUsRouteKt.openPhone(this.context, this.value);
            default:
                return ContactUsRouteKt.openLink(this.context, this.value);
        }
    }
}
