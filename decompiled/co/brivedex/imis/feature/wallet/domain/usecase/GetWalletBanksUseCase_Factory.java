package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import le.c_2;

/**
 * Builds a GetWalletBanksUseCase. The repository provider is resolved on every get() call, and
 * each call yields a new use case.
 */
public final class GetWalletBanksUseCase_Factory implements c_2 {
    private final c_2 repositoryProvider;

    private GetWalletBanksUseCase_Factory(c_2 repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetWalletBanksUseCase get() {
        return newInstance((WalletRepository) repositoryProvider.get());
    }

    public static GetWalletBanksUseCase_Factory create(
            c_2 repositoryProvider) {
        return new GetWalletBanksUseCase_Factory(repositoryProvider);
    }

    public static GetWalletBanksUseCase newInstance(WalletRepository repository) {
        return new GetWalletBanksUseCase(repository);
    }
}
