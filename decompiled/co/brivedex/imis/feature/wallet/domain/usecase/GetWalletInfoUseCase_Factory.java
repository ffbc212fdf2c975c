package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import le.c_2;

/**
 * Builds a GetWalletInfoUseCase. The repository provider is resolved on every get() call, and each
 * call yields a new use case.
 */
public final class GetWalletInfoUseCase_Factory implements c_2 {
    private final c_2 repositoryProvider;

    private GetWalletInfoUseCase_Factory(c_2 repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetWalletInfoUseCase get() {
        return newInstance((WalletRepository) repositoryProvider.get());
    }

    public static GetWalletInfoUseCase_Factory create(
            c_2 repositoryProvider) {
        return new GetWalletInfoUseCase_Factory(repositoryProvider);
    }

    public static GetWalletInfoUseCase newInstance(WalletRepository repository) {
        return new GetWalletInfoUseCase(repository);
    }
}
