/*
 * A three-argument callback whose selector picks its behaviour. Selectors 0 and 1 forward to the
 * loading and empty transaction composables. Selector 2 and every other value run one of two
 * measure steps. Each measure step takes an inset from the scope, measures the child with twice
 * that inset passed to b_2.i, and reports a size reduced by the same amount.
 */
package co.brivedex.imis.feature.wallet.ui;

import g1.c_2;

import androidx.compose.runtime.Composer;

import o4.b_2;

import oe.s_2;

import p3.b1_2;
import p3.n0_2;
import p3.q0_2;

import kotlin.jvm.functions.Function3;

public final class WalletScreenLambda implements Function3 {
    public final int selector;

    public WalletScreenLambda(int selector)
    {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg, Object thirdArg) {
        switch (selector) {
            case 0:
                return ComposableSingletons$WalletScreenKt.transactionsLoading((c_2) firstArg, (Composer) secondArg, (Integer) thirdArg);
            case 1:
                return ComposableSingletons$WalletScreenKt.transactionsEmpty((c_2) firstArg, (Composer) secondArg, (Integer) thirdArg);
            case 2:
                {
                    q0_2 scope = (q0_2) firstArg;
                    n0_2 measurable = (n0_2) secondArg;
                    // With inset 8, doubledInset is 16, so a child measured 100 wide is reported
                    // as 84 wide, while its height stays unchanged.
                    int inset = scope.m0(d2.d_2.a);
                    long packedConstraints = ((o4.a_2) thirdArg).a;
                    int doubledInset = 2 * inset;
                    b1_2 placeable = measurable.D(b_2.i(doubledInset, 0, packedConstraints));
                    // The reported width is reduced by doubledInset, and flag 1 with the inset
                    // goes to d2.c_2 for placement.
                    return scope.b0(placeable.S - doubledInset, placeable.T, s_2.S, new d2.c_2(inset, 1, placeable));
                }
            default:
                break;
        }
        // Any selector other than 0, 1 and 2 falls through to here. It mirrors case 2 on the other
        // axis, using d2.d_2.b, putting doubledInset in the second offset, shrinking the height
        // and passing flag 0.
        q0_2 scope = (q0_2) firstArg;
        n0_2 measurable = (n0_2) secondArg;
        int inset = scope.m0(d2.d_2.b);
        long packedConstraints = ((o4.a_2) thirdArg).a;
        int doubledInset = 2 * inset;
        b1_2 placeable = measurable.D(b_2.i(0, doubledInset, packedConstraints));
        return scope.b0(placeable.S, placeable.T - doubledInset, s_2.S, new d2.c_2(inset, 0, placeable));
    }
}
