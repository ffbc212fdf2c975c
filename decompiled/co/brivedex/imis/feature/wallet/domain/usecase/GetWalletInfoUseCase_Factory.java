/*
 * Dagger factory for GetWalletInfoUseCase. create holds a WalletRepository provider, and get
 * fetches a repository from it each time and wraps it through newInstance.
 */
package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetWalletInfoUseCase_Factory implements Factory<GetWalletInfoUseCase> {
    private final Provider<WalletRepository> repositoryProvider;

    private GetWalletInfoUseCase_Factory(Provider<WalletRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetWalletInfoUseCase get() {
        // No instance is cached here, so each call builds a new use case. Repository sharing is
        // left to the provider.
        return newInstance(repositoryProvider.get());
    }

    public static GetWalletInfoUseCase_Factory create(
            Provider<WalletRepository> repositoryProvider) {
        return new GetWalletInfoUseCase_Factory(repositoryProvider);
    }

    public static GetWalletInfoUseCase newInstance(WalletRepository repository) {
        return new GetWalletInfoUseCase(repository);
    }
}
