/*
 * Turns one Function1 into a no-argument callback that hands it to one of three WalletScreenKt
 * charge-amount actions, chosen by the int fixed at construction.
 */
package co.brivedex.imis.feature.wallet.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Selector 0 and 1 pick a WalletScreenKt call; any other value falls through to chargeWallet.
 */
public final class WalletScreenSupplier implements Function0 {
    public final int selector;
    public final Function1 source;

    /**
     * Takes source before selector, the reverse of the field order.
     */
    public WalletScreenSupplier(Function1 source, int selector)
    {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return WalletScreenKt.increaseChargeAmount(source);
            case 1:
                return WalletScreenKt.decreaseChargeAmount(source);
            default:
                break;
        }
        return WalletScreenKt.chargeWallet(source);
    }
}
