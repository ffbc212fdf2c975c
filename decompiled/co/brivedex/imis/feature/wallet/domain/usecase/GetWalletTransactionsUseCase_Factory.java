/*
 * Supplies GetWalletTransactionsUseCase instances to Dagger. create() wraps a WalletRepository
 * provider, and get() resolves it and passes the result to newInstance(), which calls the use case
 * constructor.
 */
package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a GetWalletTransactionsUseCase. The repository provider is resolved on every get() call,
 * and each call yields a new use case instance.
 */
public final class GetWalletTransactionsUseCase_Factory implements Factory<GetWalletTransactionsUseCase> {
    /**
     * This is the only dependency, and it is not called until get().
     */
    private final Provider<WalletRepository> repositoryProvider;

    private GetWalletTransactionsUseCase_Factory(Provider<WalletRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetWalletTransactionsUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static GetWalletTransactionsUseCase_Factory create(
            Provider<WalletRepository> repositoryProvider) {
        return new GetWalletTransactionsUseCase_Factory(repositoryProvider);
    }

    public static GetWalletTransactionsUseCase newInstance(WalletRepository repository) {
        // Both get() and code that already holds a repository use this method.
        return new GetWalletTransactionsUseCase(repository);
    }
}
