/*
 * Renders a chip body for the captured MarketGroup when invoked with a composer and changed flags.
 * Kind 0 uses the location screen's version, and any other kind uses the markets screen's.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.markets.domain.model.MarketGroup;

import kotlin.jvm.functions.Function2;

public final class MarketGroupContentLambda implements Function2 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final MarketGroup group;

    /**
     * Takes the group before kind. The changed flags come later through invoke, not through this
     * constructor.
     */
    public MarketGroupContentLambda(MarketGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return MarketsLocationScreenKt.marketGroupChipContent(this.group, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MarketsScreenKt.marketGroupChipContent(this.group, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
