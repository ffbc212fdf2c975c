/*
 * Repeats the WalletViewModel class-name string and the typed static field, as kept by the binds
 * module's key class.
 */
package co.brivedex.imis.feature.wallet.presentation;

public final class WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "co.brivedex.imis.feature.wallet.presentation.WalletViewModel";

    static WalletViewModel keepFieldType;
}
