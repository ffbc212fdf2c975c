package co.brivedex.imis.feature.auth.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for VerifyOtpUseCase. Each get call fetches the repository and builds a new use case,
 * so this factory never shares instances.
 */
public final class VerifyOtpUseCase_Factory implements Factory<co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase> {
    private final Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider;

    private VerifyOtpUseCase_Factory(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static VerifyOtpUseCase_Factory create(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        return new VerifyOtpUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase(repository);
    }
}
