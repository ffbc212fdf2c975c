package co.brivedex.imis.feature.auth.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for LogoutUseCase. Each get call fetches the repository and builds a new use case, so
 * this factory never shares instances.
 */
public final class LogoutUseCase_Factory implements Factory<co.brivedex.imis.feature.auth.domain.usecase.LogoutUseCase> {
    private final Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider;

    private LogoutUseCase_Factory(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.domain.usecase.LogoutUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static LogoutUseCase_Factory create(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        return new LogoutUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.LogoutUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.LogoutUseCase(repository);
    }
}
