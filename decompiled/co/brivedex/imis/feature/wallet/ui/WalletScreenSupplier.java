package co.brivedex.imis.feature.wallet.ui;

import cf.a_2;

import cf.c_2;

/**
 * Selector 0 and 1 pick a WalletScreenKt call; any other value falls through to relayToCallback.
 */
public final class WalletScreenSupplier implements a_2 {
    public final int selector;
    public final c_2 source;

    public WalletScreenSupplier(c_2 source, int selector)
    {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return WalletScreenKt.notifyCallback(source);
            case 1:
                return WalletScreenKt.forwardToCallback(source);
            default:
                break;
        }
        return WalletScreenKt.relayToCallback(source);
    }
}
