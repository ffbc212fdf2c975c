package co.brivedex.imis.feature.wallet.domain.usecase;

import co.brivedex.imis.feature.wallet.domain.repository.WalletRepository;

import le.c_2;

/**
 * Builds a ChargeWalletUseCase from a repository provider. The repository is resolved on each
 * get() call, not when the factory is made.
 */
public final class ChargeWalletUseCase_Factory implements c_2 {
    private final c_2 repositoryProvider;

    private ChargeWalletUseCase_Factory(c_2 repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ChargeWalletUseCase get() {
        return newInstance((WalletRepository) repositoryProvider.get());
    }

    public static ChargeWalletUseCase_Factory create(c_2 repositoryProvider) {
        return new ChargeWalletUseCase_Factory(repositoryProvider);
    }

    public static ChargeWalletUseCase newInstance(WalletRepository repository) {
        return new ChargeWalletUseCase(repository);
    }
}
