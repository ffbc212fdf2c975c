/*
 * Dagger factory for GetWalletBanksUseCase. create keeps the WalletRepository provider, and get
 * pulls a repository from it on every call and passes it to newInstance.
 */
package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetWalletBanksUseCase_Factory implements Factory<GetWalletBanksUseCase> {
    private final Provider<WalletRepository> repositoryProvider;

    private GetWalletBanksUseCase_Factory(Provider<WalletRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetWalletBanksUseCase get() {
        // Each call gives a new use case instance. The repository it wraps is only as shared as
        // the provider given to create makes it.
        return newInstance(repositoryProvider.get());
    }

    public static GetWalletBanksUseCase_Factory create(
            Provider<WalletRepository> repositoryProvider) {
        return new GetWalletBanksUseCase_Factory(repositoryProvider);
    }

    public static GetWalletBanksUseCase newInstance(WalletRepository repository) {
        return new GetWalletBanksUseCase(repository);
    }
}
