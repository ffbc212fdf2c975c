/*
 * Singleton Dagger factory that supplies the Boolean from
 * WalletViewModel_HiltModules.KeyModule.provide. create returns one shared instance, and get boxes
 * the value, which is always true.
 */
package co.brivedex.imis.feature.wallet.presentation;

import dagger.internal.Factory;

public final class WalletViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    public static WalletViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {

        return WalletViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return provide();
    }

    /**
     * The holder class builds the single instance only when create first touches it, relying on
     * Java's lazy class initialization.
     */
    public static final class InstanceHolder {
        static final WalletViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WalletViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {

        }
    }
}
