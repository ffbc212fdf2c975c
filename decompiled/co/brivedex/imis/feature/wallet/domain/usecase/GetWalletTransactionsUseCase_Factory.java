package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import le.c_2;

/**
 * Builds a GetWalletTransactionsUseCase. The repository provider is resolved on every get() call,
 * and each call yields a new use case instance.
 */
public final class GetWalletTransactionsUseCase_Factory implements c_2 {
    private final c_2 repositoryProvider;

    private GetWalletTransactionsUseCase_Factory(c_2 repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetWalletTransactionsUseCase get() {
        return newInstance((WalletRepository) repositoryProvider.get());
    }

    public static GetWalletTransactionsUseCase_Factory create(
            c_2 repositoryProvider) {
        return new GetWalletTransactionsUseCase_Factory(repositoryProvider);
    }

    public static GetWalletTransactionsUseCase newInstance(WalletRepository repository) {
        return new GetWalletTransactionsUseCase(repository);
    }
}
