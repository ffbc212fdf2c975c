/*
 * Groups two nested module classes for WalletViewModel: an abstract binding of WalletViewModel to
 * the ViewModel type, and a key module whose provide always returns true.
 */
package co.brivedex.imis.feature.wallet.presentation;

import androidx.lifecycle.ViewModel;

public final class WalletViewModel_HiltModules {
    /**
     * Private constructors keep these holder classes from being instantiated.
     */
    private WalletViewModel_HiltModules() {

    }

    public abstract static class BindsModule {
        private BindsModule() {

        }

        public abstract ViewModel binds(WalletViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {

        }

        public static boolean provide() {
            return true;
        }
    }
}
