package co.brivedex.imis.feature.wallet.presentation;

import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.ChargeWalletUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletBanksUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletInfoUseCase;
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletTransactionsUseCase;

import le.c_2;

/**
 * Holds six providers for the WalletViewModel constructor. Nothing is resolved until get(), and
 * every get() call resolves all six and builds a new view model.
 */
public final class WalletViewModel_Factory implements c_2 {
    private final c_2 getWalletInfoUseCaseProvider;

    private final c_2 getWalletTransactionsUseCaseProvider;

    private final c_2 getWalletBanksUseCaseProvider;

    private final c_2 chargeWalletUseCaseProvider;

    private final c_2 observeAppConfigUseCaseProvider;

    /**
     * Whatever is bound here must supply a String. Any other type surfaces only as a
     * ClassCastException inside get().
     */
    private final c_2 deepLinkSchemeProvider;

    private WalletViewModel_Factory(c_2 getWalletInfoUseCaseProvider,
                                    c_2 getWalletTransactionsUseCaseProvider,
                                    c_2 getWalletBanksUseCaseProvider,
                                    c_2 chargeWalletUseCaseProvider,
                                    c_2 observeAppConfigUseCaseProvider,
                                    c_2 deepLinkSchemeProvider) {
        this.getWalletInfoUseCaseProvider = getWalletInfoUseCaseProvider;
        this.getWalletTransactionsUseCaseProvider = getWalletTransactionsUseCaseProvider;
        this.getWalletBanksUseCaseProvider = getWalletBanksUseCaseProvider;
        this.chargeWalletUseCaseProvider = chargeWalletUseCaseProvider;
        this.observeAppConfigUseCaseProvider = observeAppConfigUseCaseProvider;
        this.deepLinkSchemeProvider = deepLinkSchemeProvider;
    }

    @Override
    public WalletViewModel get() {
        // The cast order must match the constructor's parameter order exactly. Reordering or
        // adding a constructor parameter means changing the fields, create(), get() and
        // newInstance() together.
        return newInstance((GetWalletInfoUseCase) getWalletInfoUseCaseProvider.get(), (GetWalletTransactionsUseCase) getWalletTransactionsUseCaseProvider.get(), (GetWalletBanksUseCase) getWalletBanksUseCaseProvider.get(), (ChargeWalletUseCase) chargeWalletUseCaseProvider.get(), (ObserveAppConfigUseCase) observeAppConfigUseCaseProvider.get(), (String) deepLinkSchemeProvider.get());
    }

    /**
     * Only stores the providers, so creating the factory triggers no use case construction.
     */
    public static WalletViewModel_Factory create(
            c_2 getWalletInfoUseCaseProvider,
            c_2 getWalletTransactionsUseCaseProvider,
            c_2 getWalletBanksUseCaseProvider,
            c_2 chargeWalletUseCaseProvider,
            c_2 observeAppConfigUseCaseProvider,
            c_2 deepLinkSchemeProvider) {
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
        return new WalletViewModel(getWalletInfoUseCase, getWalletTransactionsUseCase, getWalletBanksUseCase, chargeWalletUseCase, observeAppConfigUseCase, deepLinkScheme);
    }
}
