/*
 * Binds a callback and a MarketsUiState into a three-argument composable body. invoke casts the
 * scope it receives to u0_2 for the top bar actions or to v0.w_2 for the screen content.
 */
package co.brivedex.imis.feature.markets.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.markets.presentation.MarketsUiState;

import e1.u0_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class MarketsScreenStateLambda implements Function3 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function1 callback;
    public final MarketsUiState state;

    /**
     * Callback-first parameter order selects kind 0, the top bar actions.
     */
    public MarketsScreenStateLambda(Function1 callback, MarketsUiState state) {
        this.kind = 0;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return MarketsScreenKt.topBarActions(this.callback, this.state, (u0_2) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Any kind other than 0 passes state before callback, the reverse of the top bar
                // call.
                return MarketsScreenKt.screenContent(this.state, this.callback, (v0.w_2) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * State-first parameter order selects kind 1; parameter order alone tells the two constructors
     * apart.
     */
    public MarketsScreenStateLambda(MarketsUiState state, Function1 callback) {
        this.kind = 1;
        this.state = state;
        this.callback = callback;
    }
}
