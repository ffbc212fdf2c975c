/*
 * Dagger factory that builds a ChargeWalletUseCase. create stores a WalletRepository provider, and
 * each get asks that provider for a repository and hands it to newInstance.
 */
package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChargeWalletUseCase_Factory implements Factory<ChargeWalletUseCase> {
    private final Provider<WalletRepository> repositoryProvider;

    private ChargeWalletUseCase_Factory(Provider<WalletRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ChargeWalletUseCase get() {
        // Each call builds a new use case. Whether the repository behind it is shared depends on
        // the provider given to create.
        return newInstance(repositoryProvider.get());
    }

    public static ChargeWalletUseCase_Factory create(Provider<WalletRepository> repositoryProvider) {
        return new ChargeWalletUseCase_Factory(repositoryProvider);
    }

    public static ChargeWalletUseCase newInstance(WalletRepository repository) {
        return new ChargeWalletUseCase(repository);
    }
}
