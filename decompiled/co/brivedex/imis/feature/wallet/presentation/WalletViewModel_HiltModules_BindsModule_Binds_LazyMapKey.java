/*
 * Holds the fully qualified WalletViewModel class name as a string, next to a static field typed
 * as WalletViewModel.
 */
package co.brivedex.imis.feature.wallet.presentation;

public final class WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "co.brivedex.imis.feature.wallet.presentation.WalletViewModel";

    static WalletViewModel keepFieldType;
}
