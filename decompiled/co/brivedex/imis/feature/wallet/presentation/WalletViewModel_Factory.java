/*
 * Supplies WalletViewModel instances to a Dagger graph. create() captures providers for four
 * wallet use cases, the app-config observer and a String deep link scheme. get() pulls one value
 * from each in constructor order and passes them to newInstance(), which calls the WalletViewModel
 * constructor. Calls share no state except the providers themselves, so whether two view models
 * share a use case depends on how those providers are scoped.
 */
package co.brivedex.imis.feature.wallet.presentation;

import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.ChargeWalletUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletBanksUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletInfoUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletTransactionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds six providers for the WalletViewModel constructor. Nothing is resolved until get(), and
 * every get() call resolves all six and builds a new view model.
 */
public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
    /**
     * This provider is resolved only inside get(), so no info use case is built until a view model
     * is requested.
     */
    private final Provider<GetWalletInfoUseCase> getWalletInfoUseCaseProvider;

    private final Provider<GetWalletTransactionsUseCase> getWalletTransactionsUseCaseProvider;

    private final Provider<GetWalletBanksUseCase> getWalletBanksUseCaseProvider;

    private final Provider<ChargeWalletUseCase> chargeWalletUseCaseProvider;

    private final Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider;

    /**
     * The type is only String, so this provider must yield the scheme text itself. get() passes
     * that text through unchanged as the last constructor argument.
     */
    private final Provider<String> deepLinkSchemeProvider;

    /**
     * The constructor is private, so callers go through create().
     */
    private WalletViewModel_Factory(Provider<GetWalletInfoUseCase> getWalletInfoUseCaseProvider,
                                    Provider<GetWalletTransactionsUseCase> getWalletTransactionsUseCaseProvider,
                                    Provider<GetWalletBanksUseCase> getWalletBanksUseCaseProvider,
                                    Provider<ChargeWalletUseCase> chargeWalletUseCaseProvider,
                                    Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider,
                                    Provider<String> deepLinkSchemeProvider) {
        // Each provider is stored as given with no null check. A null provider only fails later,
        // when get() calls it.
        this.getWalletInfoUseCaseProvider = getWalletInfoUseCaseProvider;
        this.getWalletTransactionsUseCaseProvider = getWalletTransactionsUseCaseProvider;
        this.getWalletBanksUseCaseProvider = getWalletBanksUseCaseProvider;
        this.chargeWalletUseCaseProvider = chargeWalletUseCaseProvider;
        this.observeAppConfigUseCaseProvider = observeAppConfigUseCaseProvider;
        this.deepLinkSchemeProvider = deepLinkSchemeProvider;
    }

    /**
     * Java evaluates the provider calls left to right. If one of them throws, the providers after
     * it are not called and no view model is created.
     */
    @Override
    public WalletViewModel get() {
        // The argument order must match the constructor's parameter order exactly. Reordering or
        // adding a constructor parameter means changing the fields, create(), get() and
        // newInstance() together.
        return newInstance(getWalletInfoUseCaseProvider.get(), getWalletTransactionsUseCaseProvider.get(), getWalletBanksUseCaseProvider.get(), chargeWalletUseCaseProvider.get(), observeAppConfigUseCaseProvider.get(), deepLinkSchemeProvider.get());
    }

    /**
     * Only stores the providers, so creating the factory triggers no use case construction.
     */
    public static WalletViewModel_Factory create(
            Provider<GetWalletInfoUseCase> getWalletInfoUseCaseProvider,
            Provider<GetWalletTransactionsUseCase> getWalletTransactionsUseCaseProvider,
            Provider<GetWalletBanksUseCase> getWalletBanksUseCaseProvider,
            Provider<ChargeWalletUseCase> chargeWalletUseCaseProvider,
            Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider,
            Provider<String> deepLinkSchemeProvider) {
        // The arguments must follow the private constructor's parameter order, because each field
        // is assigned by position.
        return new WalletViewModel_Factory(getWalletInfoUseCaseProvider, getWalletTransactionsUseCaseProvider, getWalletBanksUseCaseProvider, chargeWalletUseCaseProvider, observeAppConfigUseCaseProvider, deepLinkSchemeProvider);
    }

    /**
     * Constructs the view model straight from ready instances, bypassing every provider.
     */
    public static WalletViewModel newInstance(GetWalletInfoUseCase getWalletInfoUseCase,
                                              GetWalletTransactionsUseCase getWalletTransactionsUseCase,
                                              GetWalletBanksUseCase getWalletBanksUseCase,
                                              ChargeWalletUseCase chargeWalletUseCase,
                                              ObserveAppConfigUseCase observeAppConfigUseCase,
                                              String deepLinkScheme) {
        // Every argument, including deepLinkScheme, is forwarded as is, with no checks in this
        // factory.
        return new WalletViewModel(getWalletInfoUseCase, getWalletTransactionsUseCase, getWalletBanksUseCase, chargeWalletUseCase, observeAppConfigUseCase, deepLinkScheme);
    }
}
