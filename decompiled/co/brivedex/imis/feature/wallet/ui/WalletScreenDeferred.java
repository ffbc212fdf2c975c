/*
 * A no-argument callback that stores a selector, a target and a long, and computes its result only
 * when invoked: selector 0 passes the target, as a Function1, with the long to selectChargePreset,
 * and any other selector calls b on the target, as an i0_2.
 */
package co.brivedex.imis.feature.wallet.ui;

import z2.i0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WalletScreenDeferred implements Function0 {
    public final int selector;
    public final Object target;
    public final long argument;

    public WalletScreenDeferred(int selector, long argument, Object target)
    {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            default:
                return ((i0_2) target).b(argument);
            case 0:
                return WalletScreenKt.selectChargePreset((Function1) target, argument);
        }
    }
}
